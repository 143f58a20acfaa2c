/*
 * Pull-parses the asset in one pass: province, city and district start tags append a name to the
 * list being filled, and city and province end tags store that list in the matching map under the
 * enclosing name. Current-name fields are taken from the first tags met, and the province array is
 * published only after the whole document has parsed.
 */
package com.Areapicker;

import android.app.Activity;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带省/市/区数据的 Activity 基类。initProvinceDatas() 从 assets/province_data.xml 读出全部数据，
 * 并把 mCurrent* 设为第一个省、它的第一个市、第一个区及其邮编。
 */
public class Interface_Activity extends Activity {

	/** 所有省 */
	protected String[] mProvinceDatas;
	/** key - 省 value - 市 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** key - 市 values - 区 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

	/** 当前省的名称 */
	protected String mCurrentProviceName;
	/** 当前市的名称 */
	protected String mCurrentCityName;
	/** 当前区的名称 */
	protected String mCurrentDistrictName = "";
	/** 当前区的邮政编码 */
	protected String mCurrentZipCode = "";

	/**
	 * 解析省市区的 XML 数据
	 */
	protected void initProvinceDatas() {
		InputStream input = null;
		try {
			input = getAssets().open("province_data.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(input, "UTF-8");

			List<String> provinces = new ArrayList<String>();
			List<String> cities = new ArrayList<String>();
			List<String> districts = new ArrayList<String>();
			String province = null;
			String city = null;
			boolean first = true;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					String tag = parser.getName();
					if ("province".equals(tag)) {
						province = parser.getAttributeValue(null, "name");
						provinces.add(province);
						// The previous province's city list was already stored at its end tag, so
						// a fresh list is started.
						cities = new ArrayList<String>();
						// 第一个省、它的第一个市和第一个区作为初始选中
						if (mCurrentProviceName == null) {
							mCurrentProviceName = province;
						}
					} else if ("city".equals(tag)) {
						city = parser.getAttributeValue(null, "name");
						cities.add(city);
						districts = new ArrayList<String>();
						if (mCurrentCityName == null) {
							mCurrentCityName = city;
						}
					} else if ("district".equals(tag)) {
						String district = parser.getAttributeValue(null, "name");
						districts.add(district);
						// mCurrentDistrictName starts non-null, so a flag marks the first district
						// instead of a null check.
						if (first) {
							mCurrentDistrictName = district;
							mCurrentZipCode = parser.getAttributeValue(null, "zipcode");
							first = false;
						}
					}
				} else if (type == XmlPullParser.END_TAG) {
					String tag = parser.getName();
					if ("city".equals(tag)) {
						// Keyed by name, so a later city with the same name replaces the earlier
						// district list.
						mDistrictDatasMap.put(city, districts.toArray(new String[districts.size()]));
					} else if ("province".equals(tag)) {
						mCitisDatasMap.put(province, cities.toArray(new String[cities.size()]));
					}
				}
			}
			// On an exception before this line the province array keeps its old value, while the
			// maps may hold the part parsed so far.
			mProvinceDatas = provinces.toArray(new String[provinces.size()]);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
