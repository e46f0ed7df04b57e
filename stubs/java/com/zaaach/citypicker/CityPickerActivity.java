// Stand-in for the CityPicker library: a list of main Chinese cities built in code; a tap returns
// the city's name in result extra "picked_city".
package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class CityPickerActivity extends Activity {
    /**
     * Only these fixed names are offered, whereas the CityPicker library lists cities from its own
     * data with search, hot cities and location.
     */
    private static final String[] CITIES = {
            "杭州", "宁波", "温州", "嘉兴", "湖州", "绍兴", "金华", "衢州", "舟山", "台州", "丽水",
            "北京", "上海", "天津", "重庆", "广州", "深圳", "南京", "苏州", "合肥", "福州", "厦门",
            "南昌", "济南", "青岛", "郑州", "武汉", "长沙", "成都", "西安", "昆明", "贵阳", "南宁",
            "海口", "沈阳", "长春", "哈尔滨", "石家庄", "太原", "呼和浩特", "兰州", "西宁", "银川",
            "乌鲁木齐", "拉萨"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, CITIES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("picked_city", CITIES[position]));
                finish();
            }
        });
        setContentView(listView);
    }
}
