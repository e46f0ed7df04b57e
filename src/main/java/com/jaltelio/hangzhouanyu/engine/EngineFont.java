/*
 * Holds the app's fixed UI content as static data. It contains three HTML-formatted text blocks (a
 * privacy policy, an operating guide and a help page), a permission list, and paired label/icon
 * arrays for menu grids. It also has small methods that build option and tab lists. In each pair,
 * index i of a label array names the item whose icon is index i of the matching image array, so
 * both arrays must keep the same length and order. Each list method builds a new ArrayList per
 * call, and getListFrg and getTabsTitle line up by position.
 */
package com.jaltelio.hangzhouanyu.engine;

import android.Manifest;
import android.support.v4.app.Fragment;

import com.jaltelio.hangzhouanyu.R;
import com.jaltelio.hangzhouanyu.ui.fragment.IncomeFragment;
import com.jaltelio.hangzhouanyu.ui.fragment.SpendingFragment;

import java.util.ArrayList;
import java.util.List;

public class EngineFont {


    /**
     * Written as HTML fragments: indentation uses &nbsp entities and line breaks come from <br>
     * tags, so this text has to be rendered as HTML rather than set as plain text.
     */
    public static String agmentText = "&nbsp &nbsp " +
            "欢迎您使用青禾示例企业开发的APP软件，青禾尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，" +
            "青禾会按照本隐私权政策的规定使用和披露您的个人信息。但青禾会像爱护生命一样保护用户的个人信息。" +
            "除本隐私权政策另有规定外，在未征得您事先许可的情况下，青禾不会将这些信息对外披露或向第三方提供。" +
            "青禾会不时更新本隐私权政策。 您在同意青禾服务使用协议之时，即视为您已经同意本隐私权政策全部内容。" +
            "本隐私权政策属于青禾服务使用协议不可分割的一部分。<br>\n &nbsp &nbsp 1. 适用范围<br> \n" +
            " &nbsp &nbsp &nbsp &nbsp a) 在您注册青禾帐号时，您根据青禾要求提供的个人注册信息；<br>\n " +
            "&nbsp &nbsp &nbsp &nbsp b) 在您使用青禾网络服务，或访问青禾平台网页时，青禾自动接收并记录的您的浏览器和计算机上的信息，包括但不限于您的IP地址、浏览器的类型、使用的语言、访问日期和时间、软硬件特征信息及您需求的网页记录等数据；<br>\n" +
            " &nbsp &nbsp &nbsp &nbsp c) 青禾通过合法途径从商业伙伴处取得的用户个人数据。 <br>\n" +
            " &nbsp &nbsp 2. 信息使用<br> \n &nbsp &nbsp &nbsp &nbsp a) 青禾不会向任何无关第三方提供、出售、出租、分享或交易您的个人信息，" +
            "除非事先得到您的许可，或该第三方和青禾（含青禾关联公司）单独或共同为您提供服务，且在该服务结束后，其将被禁止访问包括其以前能够访问的所有这些资料。<br>\n" +
            " &nbsp &nbsp &nbsp &nbsp b) 青禾亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播您的个人信息。" +
            "任何青禾平台用户如从事上述活动，一经发现，青禾有权立即终止与该用户的服务协议。<br> \n " +
            "&nbsp &nbsp &nbsp &nbsp c) 为服务用户的目的，青禾可能通过使用您的个人信息，向您提供您感兴趣的信息，" +
            "包括但不限于向您发出产品和服务信息，或者与青禾合作伙伴共享信息以便他们向您发送有关其产品和服务的信息（后者需要您的事先同意）。<br>\n" +
            " &nbsp &nbsp 3. 信息披露 <br>\n" +
            "在如下情况下，青禾将依据您的个人意愿或法律的规定全部或部分的披露您的个人信息：<br>\n" +
            " &nbsp &nbsp &nbsp &nbsp a) 经您事先同意，向第三方披露；<br> \n " +
            "&nbsp &nbsp &nbsp &nbsp b) 为提供您所要求的产品和服务，而必须和第三方分享您的个人信息；<br> \n" +
            " &nbsp &nbsp &nbsp &nbsp c) 根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；<br>\n" +
            " &nbsp &nbsp &nbsp &nbsp d) 如您出现违反中国有关法律、法规或者青禾服务协议或相关规则的情况，需要向第三方披露； <br>\n" +
            " &nbsp &nbsp &nbsp &nbsp e) 如您是适格的知识产权投诉人并已提起投诉，应被投诉人要求，向被投诉人披露，以便双方处理可能的权利纠纷；<br>\n" +
            " &nbsp &nbsp &nbsp &nbsp f) 在青禾平台上创建的某一交易中，如交易任何一方履行或部分履行了交易义务并提出信息披露请求的，青禾有权决定向该用户提供其交易对方的联络方式等必要信息，以促成交易的完成或纠纷的解决。<br>\n" +
            " &nbsp &nbsp &nbsp &nbsp g) 其它青禾根据法律、法规或者网站政策认为合适的披露。<br> \n" +
            " &nbsp &nbsp 4. 信息存储和交换 \n &nbsp &nbsp &nbsp &nbsp  青禾收集的有关您的信息和资料将保存在青禾及（或）其关联公司的服务器上。 <br>\n" +
            " &nbsp &nbsp 5. Cookie的使用 \n &nbsp &nbsp &nbsp &nbsp a) 在您未拒绝接受cookies的情况下，青禾会在您的计算机上设定或取用cookies，" +
            "以便您能登录或使用依赖于cookies的青禾平台服务或功能。青禾使用cookies可为您提供更加周到的个性化服务，包括推广服务。 <br>\n" +
            " &nbsp &nbsp &nbsp &nbsp b) 您有权选择接受或拒绝接受cookies。您可以通过修改浏览器设置的方式拒绝接受cookies。" +
            "但如果您选择拒绝接受cookies，则您可能无法登录或使用依赖于cookies的青禾网络服务或功能。<br>\n" +
            " &nbsp &nbsp &nbsp &nbsp c) 通过青禾所设cookies所取得的有关信息，将适用本政策。 <br>\n" +
            " &nbsp &nbsp 6. 信息安全 <br>\n &nbsp &nbsp &nbsp &nbsp a) 青禾帐号均有安全保护功能，请妥善保管您的用户名及密码信息。" +
            "青禾将通过对用户密码进行加密等安全措施确保您的信息不丢失，不被滥用和变造。" +
            "尽管有前述安全措施，但同时也请您注意在信息网络上不存在“完善的安全措施”。<br> \n " +
            "&nbsp &nbsp &nbsp &nbsp b)在使用青禾网络服务进行网上交易时，您不可避免的要向交易对方或潜在的交易对方披露自己的个人信息，如联络方式或者邮政地址。" +
            "请您妥善保护自己的个人信息，仅在必要的情形下向他人提供。" +
            "如您发现自己的个人信息泄密，尤其是青禾用户名及密码发生泄露，请您立即联络青禾客服，" +
            "以便青禾采取相应措施。<br>\n";


    /**
     * Uses the same HTML convention as agmentText: each "&nbsp &nbsp " pair indents a paragraph
     * and <br> ends it. The embedded \n characters collapse to whitespace once the text is
     * rendered as HTML.
     */
    public static String caozuoText = "&nbsp &nbsp " +
            "欢迎您使用青禾示例企业开发的APP软件。<br> \n" +
            "&nbsp &nbsp 1、“智慧家园”目前将生活垃圾分为四大类分别为“厨余垃圾、其它垃圾、可回收垃圾、有毒有害垃圾”" +
            "收集员上门收集居民厨余垃圾和其它垃圾，居民也可以在APP端下单回收，收集员工作完成后可对收集员进行评价。<br> \n" +
            "&nbsp &nbsp 2、“智慧环卫”智能回收箱放置于小区楼，居民扫描二维码自行投放垃圾，居民也可以在APP端下单回收，还可以将可相应环保积分。<br> \n" +
            "&nbsp &nbsp 3、“光荣榜”每月公布垃圾分类居民所获得环保积分排名情况。" +
            " <br> \n&nbsp &nbsp " +
            "未经事宜最终解释权归所属本公司所有。";

    /**
     * Built from three numbered topics, each a heading line followed by an indented paragraph, and
     * closed by a contact line and a closing statement, all in the same &nbsp/<br> markup.
     */
    public static String helpText = "&nbsp &nbsp " +
            "欢迎您使用青禾示例企业开发的垃圾分类环保专用APP软件，" +
            "常见问题如下:<br>\n&nbsp &nbsp " +
            "1、居民用户<br>\n&nbsp &nbsp " +
            "我们在采集居民信息工作时候可能会有错误，如给您带来不便请及时与我们取得联系，我们将及时为您更改信息。<br>\n" +
            "&nbsp &nbsp " +
            "2、呼叫回收 <br>\n&nbsp &nbsp " +
            "由于收集人员的日常工作量较大，可能导致您的订单未及时处理，我们将督促采集员工作及时上门处理，敬请谅解。<br>\n" +
            "&nbsp &nbsp 3、积分商城<br>\n&nbsp &nbsp " +
            "环保积分商城所有商品用户有权兑换，如遇缺货我们将及时补充商品，如给您带来不便敬请谅解。<br>\n&nbsp &nbsp " +
            "如有其它问题请联系客服，客服电话000-00000000<br>\n&nbsp &nbsp " +
            "未经事宜最终解释权归所属本公司所有。<br>\n";

    /**
     * Lists six platform permissions covering camera, fine and coarse location, external storage
     * read/write and phone calls. Like the other arrays here, the field is public static and not
     * final, so any code can reassign it or change its entries.
     */
    public static String[] permission = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};


    /**
     * The four labels pair with classlyImage by index; for example, index 1 "智慧环卫" shows
     * R.mipmap.huanwei.
     */
    public static String[] classlyFont = {"智慧家园", "智慧环卫", "智能景区", "光荣榜"};
    public static int[] classlyImage = {R.mipmap.jiayuan, R.mipmap.huanwei, R.mipmap.jingqu, R.mipmap.bang};

    /**
     * The five labels pair with smallHomeImage in the same order; index 3 "呼叫回收" shows
     * R.mipmap.shuijiaohuishou.
     */
    public static String[] smallHome = {"厨余垃圾", "可回收", "其它垃圾", "呼叫回收", "回收员"};
    public static int[] smallHomeImage = {R.mipmap.chuyu, R.mipmap.kehuishou, R.mipmap.qitalaji, R.mipmap.shuijiaohuishou, R.mipmap.huishouyuan};

    /**
     * This is a single-entry pair, so index 0 is the only valid position in both arrays.
     */
    public static String[] smallSanitatione = {"环卫设备"};
    public static int[] smallSanitationeImage = {R.mipmap.hwshebei};

    public static String[] smallScenicSpot = {"嗯嗯嗯", "啊啊啊", "哦哦哦", "呃呃呃", "噢噢噢"};
    /**
     * Reuses the five icons of smallHomeImage in the same order, so index i here shows the same
     * image as smallHome index i.
     */
    public static int[] smallScenicSpotImage = {R.mipmap.chuyu, R.mipmap.kehuishou, R.mipmap.qitalaji, R.mipmap.shuijiaohuishou, R.mipmap.huishouyuan};


    public static String[] helpFont = {"操作指南", "评分标准", "积分用途", "成功案例"};
    public static int[] helpImage = {R.mipmap.sywenhao, R.mipmap.syxing, R.mipmap.syjifen, R.mipmap.sycase};

    /**
     * The nine labels pair with directoryImage by position. Adding or removing an entry means
     * editing both arrays at the same index, or an index valid in one can fall outside the other.
     */
    public static String[] directoryFont = {"收集记录", "兑换记录", "收货地址", "我的评论", "关于我们", "用户协议", "意见反馈", "常见问题帮助", "设置"};
    public static int[] directoryImage = {R.mipmap.wshouji, R.mipmap.wduihuan, R.mipmap.wshouhuo, R.mipmap.wpinglun, R.mipmap.wguanyu, R.mipmap.wxieyi, R.mipmap.wfankui, R.mipmap.wwenti, R.mipmap.wshezhi};

    public static String[] smartFont = {"分类查询", "废旧家电", "废旧书籍", "塑料回收", "有毒垃圾", "废旧金属"};
    /**
     * All six entries use the launcher icon, so items in this grid differ only by their label.
     */
    public static int[] smartImage = {R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};

    /**
     * Builds a fresh list on every call, so a caller can modify its copy without affecting later
     * callers; the result always holds two labels.
     */
    public static List<String> getDataSource() {
        List<String> labels = new ArrayList<>();
        labels.add("可堆肥");
        labels.add("可回收");
        return labels;
    }

    /**
     * The order fixes which index each user type takes: 0 is the inspector, 1 the ordinary user
     * and 2 the collection staff.
     */
    public static List<String> getDataTypeSource() {
        List<String> userTypes = new ArrayList<>();
        userTypes.add("巡检员");
        userTypes.add("普通用户");
        userTypes.add("采集人员");
        return userTypes;
    }

    /**
     * 获取slidingtab相关Fragment
     */
    public final static List<Fragment> getListFrg() {

        // Creates new fragment instances on each call rather than sharing them, so every caller
        // gets its own pair.
        List<Fragment> tabFragment = new ArrayList<>();
        Fragment incomeFragment = new IncomeFragment();
        Fragment spendingFragment = new SpendingFragment();
        tabFragment.add(incomeFragment);
        tabFragment.add(spendingFragment);
        return tabFragment;
    }

    /**
     * 获取SlidingTab相关的title
     */
    public final static List<String> getTabsTitle() {

        // Positions match getListFrg: title 0 "收入" labels the IncomeFragment at index 0, and title
        // 1 "支出" labels the SpendingFragment at index 1. Reordering one list without the other
        // mislabels the tabs.
        List<String> titles = new ArrayList<>();
        titles.add("收入");
        titles.add("支出");
        return titles;
    }

    /**
     * This is the only final array in the class, so the reference can't be reassigned, though its
     * four filter labels can still be overwritten in place.
     */
    public static final String[] exchangeFont = {"全部", "代发货", "待收货", "待评价"};

}
