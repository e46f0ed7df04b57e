/*
 * Records an inspection for one home passed in through the intent: it shows the home's name and
 * joined address, lets the user take photos, and submits the typed content with a photo path.
 * onCreate runs initView, which registers the presenter and wires the buttons, and then initData,
 * which reads the home and builds the photo grid. A camera result adds the new path to
 * picFilePathList, rebuilds the grid and runs MyTask. MyTask's handler message sets imgPath and
 * isDone, and submit checks both. The presenter reports back through showLoading, dissmissLoading
 * and onSuccess until onDestroy unregisters it.
 */
package com.jaltelio.hangzhouanyu.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.previewlibrary.GPreviewBuilder
import com.jaltelio.hangzhouanyu.R
import com.jaltelio.hangzhouanyu.model.HomeDao
import com.jaltelio.hangzhouanyu.model.ImgInfo
import com.jaltelio.hangzhouanyu.presenter.CommView
import com.jaltelio.hangzhouanyu.presenter.ScrapPresenter
import com.jaltelio.hangzhouanyu.presenter.ScrapPresenterImpl
import com.jaltelio.hangzhouanyu.service.glide.GlideManager
import com.jaltelio.hangzhouanyu.tools.ImgUtil
import com.jaltelio.hangzhouanyu.tools.IntentUtil
import com.jaltelio.hangzhouanyu.tools.MyTask
import com.jaltelio.hangzhouanyu.tools.toast
import com.jaltelio.hangzhouanyu.ui.view.CustomProgress
import com.jaltelio.hangzhouanyu.ui.view.PicGridView
import java.io.File
import java.text.MessageFormat
import java.util.ArrayList

class ScrapActivity : FragmentActivity(), CommView {
    private lateinit var mPresenter: ScrapPresenter

    /**
     * 加载
     */
    private lateinit var progress: CustomProgress
    /**
     * 拍照
     */
    private val REQUEST_CODE_SELECT_PIC_FROM_CAMERA = 100

    /**
     * 拍照
     */
    private val REQUEST_CODE_SELECT_GRAINT_URI_FROM_CAMERA = 120

    /**
     * 图片预览
     */
    private val imgInfos: ArrayList<ImgInfo> = arrayListOf()

    /**
     *现场拍照路径集合
     */
    private val picFilePathList: ArrayList<String> = ArrayList()

    /**
     * Target file of the pending camera capture; it is set when the camera tile is tapped and read
     * again in onActivityResult.
     */
    private var photoPath = ""

    /**
     * 本站详细地址
     */
    private var userAddress = ""

    /**
     * 压缩后图片
     */
    private var imgPath: String = ""

    /**
     * Starts true and turns false when a MyTask result is anything other than COMPRESS_SUCCESS;
     * submit is refused while it is false.
     */
    private var isDone = true

    var homeDao: HomeDao? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scrap)
        initView()
        initData()
    }


    private fun initData() {
        // The extra may be absent, so homeDao can be null; MessageFormat then renders each missing
        // part as the text "null" in userAddress.
        homeDao = intent.getParcelableExtra("HOME_DAO")
        val username = homeDao?.username
        findViewById<TextView>(R.id.tv_home).text = username
        userAddress = MessageFormat.format("{0}{1}{2}{3}{4}", homeDao?.sheng, homeDao?.shi, homeDao?.xiang, homeDao?.cun, homeDao?.address)
        findViewById<TextView>(R.id.tv_address).text = userAddress
        setPic()
    }

    /**
     * Rebuilds the grid from picFilePathList on every call, so imgInfos and the grid children stay
     * in the same order: each photo is at index i, and the camera tile comes last.
     */
    private fun setPic() {
        val pic = findViewById<PicGridView>(R.id.picItems)
        pic.setColumNum(4)
        findViewById<PicGridView>(R.id.picItems).removeAllViews()
        imgInfos.clear()
        for (i in 0 until picFilePathList.size) {
            val filePath = picFilePathList.get(i)
            val imageView = ImageView(this)
            val params = LinearLayout.LayoutParams(40, 40)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.layoutParams = params
            findViewById<PicGridView>(R.id.picItems).addView(imageView)
            val photoInfo = ImgInfo()
            photoInfo.url = filePath
            imgInfos.add(photoInfo)
            GlideManager.glideLoader(this, filePath, imageView)
            imageView.setOnClickListener {
                startPre(it)
            }
        }
        val iv = ImageView(this)
        val params = LinearLayout.LayoutParams(40, 40)
        iv.layoutParams = params
        // The camera tile is added only while the grid holds fewer than two photos. For example,
        // with 0 or 1 photo the tile is shown, and with 2 it is not.
        if (findViewById<PicGridView>(R.id.picItems).childCount < 2) {
            findViewById<PicGridView>(R.id.picItems).addView(iv)
        }
        iv.setImageResource(R.drawable.task_iv_default)
        iv.setBackgroundColor(Color.WHITE)
        iv.setOnClickListener {
            // The file name uses a millisecond timestamp, so each capture gets its own file.
            photoPath = ImgUtil.getPicSavaPath(this) + "/" + System.currentTimeMillis() + ".jpg"
            // On API levels above M the grant intent and request code 120 are used; otherwise the
            // plain camera intent and 100 are used. onActivityResult handles both codes the same
            // way.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                startActivityForResult(IntentUtil.getGrantPicFromCameraIntent(this, photoPath),
                        REQUEST_CODE_SELECT_GRAINT_URI_FROM_CAMERA)
            } else {
                startActivityForResult(IntentUtil.getPicFromCameraIntent(photoPath),
                        REQUEST_CODE_SELECT_PIC_FROM_CAMERA)
            }
        }
    }

    private fun startPre(v: View) {
        // This works because setPic adds the photo views before the camera tile, so a photo's
        // child index equals its position in imgInfos.
        val index = findViewById<PicGridView>(R.id.picItems).indexOfChild(v)
        for (i in 0 until imgInfos.size) {
            // Each photo's on-screen rectangle is stored just before the preview opens, so the
            // bounds match the current layout.
            val bounds = Rect()
            val childView = findViewById<PicGridView>(R.id.picItems).getChildAt(i) as ImageView
            childView.getGlobalVisibleRect(bounds)
            imgInfos[i].bounds = bounds
        }
        GPreviewBuilder.from(this)
                .setData(imgInfos)
                .setCurrentIndex(index)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start()

    }


    private fun initView() {
        findViewById<ImageView>(R.id.back_img).setOnClickListener {
            finish()
        }
        val title = findViewById<TextView>(R.id.title_center_tv)
        title.text = "巡检"
        val sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE)
        sp.getString("userID", "")

        //MVP
        mPresenter = ScrapPresenterImpl()
        mPresenter.register(this)


        findViewById<Button>(R.id.bt_submit).setOnClickListener {
            if (checkData()) {
                if (isDone) {
                    // sp is handed to the presenter together with the home, the trimmed content,
                    // the address and the last compressed image path.
                    mPresenter.scrapSubmit(homeDao, findViewById<EditText>(R.id.et_content).text.toString().trim(), userAddress, imgPath, sp)
                } else {
                    toast("等待图片上传,请稍后重试")
                }
            }
        }
    }

    override fun onSuccess() {
        finish()
    }

    override fun showLoading() {
        // A new dialog is created on each call; dissmissLoading must come after at least one
        // showLoading, or the lateinit field is unset.
        progress = CustomProgress(this)
        progress.showPro("正在加载...", false)
    }

    override fun dissmissLoading() {
        progress.dissPro()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed capture leaves the list and grid untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CODE_SELECT_PIC_FROM_CAMERA) {
            picFilePathList.add(photoPath)
            /**压缩图片**/
            val compress = ImgUtil.compress(File(photoPath), 50, 2100000)
            /**刷新数据**/
            Handler().post {
                setPic()
            }
            /**上传图片**/
            doTask(compress)
        } else if (requestCode == REQUEST_CODE_SELECT_GRAINT_URI_FROM_CAMERA) {
            picFilePathList.add(photoPath)
            /**压缩图片**/
            val compress = ImgUtil.compress(File(photoPath), 50, 2100000)
            /**刷新数据**/
            Handler().post {
                setPic()
            }
            /**上传图片**/
            doTask(compress)
        }
    }


    /**
     * MyTask gets the current imgPath and a handler. A COMPRESS_SUCCESS message carries the new
     * path as a String, and it replaces imgPath, so only the most recent successful result is
     * submitted.
     */
    private fun doTask(compress: File) {
        val task = MyTask(this, imgPath, Handler(Handler.Callback {
            if (it.what == MyTask.COMPRESS_SUCCESS) {
                isDone = true
                imgPath = it.obj as String
            } else {
                isDone = false
            }
            // Returning false lets the Handler's own handleMessage run as well.
            false
        }))
        task.execute(compress)
    }

    /**
     * Submission needs non-blank content and at least one successful MyTask result (a non-empty
     * imgPath), and a toast explains whichever check fails first.
     */
    private fun checkData(): Boolean {
        val msg = findViewById<EditText>(R.id.et_content).text.toString().trim()
        if (TextUtils.isEmpty(msg)) {
            toast("请输入内容")
            return false
        }
        if (imgPath.isEmpty()) {
            toast("请至少上传一张拍照")
            return false
        }
        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with register in initView.
        mPresenter.unRegister()
    }


}
