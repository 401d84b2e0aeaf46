/*
 * Shows a bottom popup with up to three linked wheels for choosing a province, a city and a
 * region, and reports the chosen ids and names through a click callback. init loads a province
 * list from a JSON asset, and the first showPopw builds the window once, filling each wheel with
 * the first entry of the level above. A shared listener keeps the lower levels in step with the
 * wheel that moved, reusing cityList and regionList in place. The current ids and names live in
 * fields read by the confirm button, so they always mirror the last wheel change.
 */
package com.alvatix.selectarealib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.selectarealib.bean.CityAreaBean;
import com.alvatix.selectarealib.bean.ProvAreaBean;
import com.alvatix.selectarealib.bean.RegionAreaBean;
import com.alvatix.selectarealib.utils.FileUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SelectProvinceWheelPopW {
	/**
	 * Sentinel value for type; when it matches at build time the third wheel is hidden.
	 */
	public static int NOREGION=-999;
	/**
	 * Only read in initPopw, so the value passed to the first showPopw that builds the window
	 * decides whether the third wheel shows.
	 */
	private  int type=0;

	Activity activity;
	/**
	 * "-1" marks an empty level, both before any selection and whenever a province or city has no
	 * children; the names fall back to " " in that case.
	 */
	private String provinceId = "-1";
	private String cityId = "-1";
	private String regionId = "-1";
	private String provinceName = "";
	private String cityName = "";
	private String regionName = "";

	/**
	 * Display labels kept index-aligned with the matching list, so a wheel position selects the
	 * same index in the list.
	 */
	private String[] provinceArray;
	private String[] cityArray;
	private String[] regionArray;
	/**
	 * cityList and regionList hold only the children of the current province and city, and are
	 * cleared and refilled in place rather than replaced.
	 */
	ArrayList<ProvAreaBean> provinceList = new ArrayList<ProvAreaBean>();
	ArrayList<CityAreaBean> cityList = new ArrayList<CityAreaBean>();
	ArrayList<RegionAreaBean> regionList = new ArrayList<RegionAreaBean>();
	private WheelView wheel1;
	private WheelView wheel2;
	private WheelView wheel3;

	SelectProvinceWheelPopWonClick onClick;

	/**
	 * Must run before the first showPopw, because the window is built from the activity and
	 * provinceList set here. At least one province is required.
	 */
	public void init(Activity context) {
		activity = context;
		String regionJson = FileUtil.readAssets(context, "region.json");//从assets目录下的取得省、市、区数据
		provinceList = getProCity(regionJson);
		cityList = new ArrayList<CityAreaBean>();
		
		
	}
	/**
	 * Built lazily on the first showPopw and then reused, so later shows keep the wheels and
	 * selection from before.
	 */
	PopupWindow popW;

	/**
	 * Replaces the callback on every call; the buttons read the field when clicked, so the latest
	 * callback gets the result.
	 */
	public PopupWindow showPopw(View view, SelectProvinceWheelPopWonClick onClick) {
		this.onClick = onClick;
		if (popW == null)
			initPopw();
		popW.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		return popW;
	}
	public PopupWindow showPopw(View view,int type, SelectProvinceWheelPopWonClick onClick) {
		this.onClick = onClick;
		this.type=type;
		if (popW == null)
			initPopw();
		popW.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		return popW;
	}

	@SuppressLint({ "InlinedApi", "InflateParams" })
	private void initPopw() {
		LayoutInflater lf = LayoutInflater.from(activity);
		// Inflated with no parent, hence the InflateParams suppression.
		View view = lf.inflate(R.layout.popw_select_area, null);
		popW = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popW.setFocusable(true);
		// A non-null background lets the focusable window react to outside touches and the back
		// key.
		popW.setBackgroundDrawable(new BitmapDrawable());
		
		wheel1 = view.findViewById(R.id.wheel1);
		wheel2 = view.findViewById(R.id.wheel2);
		wheel3 = view.findViewById(R.id.wheel3);

		// Hiding the wheel does not stop the region fields from being filled, so regionId and
		// regionName still reach sureOnClick.
		if(type==NOREGION){
			wheel3.setVisibility(View.GONE);
		}else{
			wheel3.setVisibility(View.VISIBLE);
		}
		
		// Each wheel gets its own listener instance; onChanged tells them apart by comparing the
		// wheel reference.
		wheel1.addChangingListener(new wheelListener());
		wheel2.addChangingListener(new wheelListener());
		wheel3.addChangingListener(new wheelListener());

		Button no = view.findViewById(R.id.no);
		Button yes = view.findViewById(R.id.yes);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popW.dismiss();
				onClick.cancleOnClick();
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popW.dismiss();
				// Sends whatever the fields hold, which is either the first entries chosen here or
				// the values set by the last onChanged.
				onClick.sureOnClick(provinceId, cityId,
						regionId, provinceName, cityName, regionName);

			}
		});
		int i = 0;

		provinceArray = new String[provinceList.size()];
		// A null province name becomes " " so the adapter never gets a null label.
		for (ProvAreaBean province : provinceList) {
			if (province.getRegionName() != null) {
				provinceArray[i] = province.getRegionName();
			} else {
				provinceArray[i] = " ";
			}
			i++;

		}
		provinceName = provinceList.get(0).getRegionName();
		provinceId = provinceList.get(0).getRegionId();

		wheel1.setViewAdapter(new ArrayWheelAdapter<String>(activity,
				provinceArray));
		wheel1.setCurrentItem(0);
		wheel1.setVisibleItems(7);

		// Appends the cities of every province whose id equals the first province's id; with
		// unique ids that is only the first province.
		for (int x = 0; x < provinceList.size(); x++) {
			if (provinceId.equals(provinceList.get(x).getRegionId())) {
				if(provinceList.get(x).getSysRegionList()!=null){
				cityList.addAll(provinceList.get(x).getSysRegionList());
				}
			}
		}
		i = 0;

		if (cityList != null && cityList.size() > 0) {
			cityArray = new String[cityList.size()];
			for (CityAreaBean city : cityList) {
				if (city.getRegionName() != null) {
					cityArray[i] = city.getRegionName();
				} else {
					cityArray[i] = " ";
				}
				i++;
			}
			cityName = cityList.get(0).getRegionName();
			cityId = cityList.get(0).getRegionId();
		} else {
			// A one-item placeholder keeps the city wheel non-empty when the province has no
			// cities.
			cityArray = new String[1];
			cityArray[0] = " ";
			cityName = " ";
			cityId = "-1";
		}
		wheel2.setViewAdapter(new ArrayWheelAdapter<String>(activity, cityArray));
		wheel2.setCurrentItem(0);
		wheel2.setVisibleItems(7);

		
		// Looks up the regions of the first city, because cityId was just set from
		// cityList.get(0).
		for (int x = 0; x < cityList.size(); x++) {
			if (cityId.equals(cityList.get(x).getRegionId())) {
				if (cityList.get(x).getSysRegionList() != null) {
					regionList.addAll(cityList.get(x)
							.getSysRegionList());
				}
			}
		}
		if (regionList != null && regionList.size() > 0) {
			i = 0;
			regionArray = new String[regionList.size()];
			for (RegionAreaBean region : regionList) {
				if (region.getRegionName() != null) {
					regionArray[i] = region.getRegionName();
				} else {
					regionArray[i] = " ";
				}
				i++;
			}
			regionName = regionList.get(0).getRegionName();
			regionId = regionList.get(0).getRegionId();
		} else {
			regionArray = new String[1];
			regionArray[0] = " ";
			regionName=" ";
			regionId = "-1";
		}

		wheel3.setViewAdapter(new ArrayWheelAdapter<String>(activity,
				regionArray));
		wheel3.setCurrentItem(0);
		wheel3.setVisibleItems(7);
		
		

	}

	/**
	 * Parses a JSON array of provinces, each carrying its cities in SysRegionList and each city
	 * its regions. If parsing throws, the stack trace is printed and the empty list created above
	 * is returned.
	 */
	public ArrayList<ProvAreaBean> getProCity(String json) {
		ArrayList<ProvAreaBean> proCityList = new ArrayList<ProvAreaBean>();
		try {
			
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<ProvAreaBean>>() {
			}.getType();
			proCityList = gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return proCityList;
	}

	// Refreshes the dependent wheels and the current selection when a wheel moves
	class wheelListener implements OnWheelChangedListener {

		/**
		 * Province changes rebuild both lower wheels, city changes rebuild only the region wheel,
		 * and region changes just record the pick; each rebuilt wheel resets to item 0. For
		 * example, if province 1 has no cities, turning wheel1 to 1 leaves cityArray as [" "] and
		 * cityId and regionId as "-1".
		 */
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (wheel == wheel1) {
				provinceName = provinceList.get(newValue)
						.getRegionName();
				provinceId = provinceList.get(newValue)
						.getRegionId();
				// Cleared before refilling so cities from the previously selected province do not
				// remain.
				cityList.clear();
				if (provinceId.equals(provinceList
						.get(newValue).getRegionId())) {
					if(provinceList.get(newValue).getSysRegionList()!=null){
					cityList.addAll(provinceList.get(
							newValue).getSysRegionList());
					}
				}
				int i = 0;
				if (cityList != null && cityList.size() > 0) {
					cityArray = new String[cityList.size()];
					for (CityAreaBean city : cityList) {
						if (city.getRegionName() != null) {
							cityArray[i] = city.getRegionName();
						} else {
							cityArray[i] = " ";
						}
						i++;
					}
					cityName = cityList.get(0).getRegionName();
					cityId = cityList.get(0).getRegionId();

				} else {
					cityArray = new String[1];
					cityArray[0] = " ";
					cityName = " ";
					cityId = "-1";
				}
				wheel2.setViewAdapter(new ArrayWheelAdapter<String>(
						activity, cityArray));
				// The new first city and its regions are taken from index 0 directly, matching the
				// reset position of both wheels.
				wheel2.setCurrentItem(0);
				
				regionList.clear();
				if (cityList != null && cityList.size() > 0) {
					if (cityId.equals(cityList.get(0).getRegionId())) {
						if (cityList.get(0).getSysRegionList() != null) {
							regionList.addAll(cityList.get(0).getSysRegionList());
						}
					}
				}
				if (regionList != null && regionList.size() > 0) {
					i = 0;
					regionArray = new String[regionList.size()];
					for (RegionAreaBean region : regionList) {
						if (region.getRegionName() != null) {
							regionArray[i] = region.getRegionName();
						} else {
							regionArray[i] = " ";
						}
						i++;
					}
					regionName = regionList.get(0).getRegionName();
					regionId = regionList.get(0).getRegionId();
				} else {
					regionArray = new String[1];
					regionArray[0] = " ";
					regionName =" ";
					regionId = "-1";
				}
				wheel3.setViewAdapter(new ArrayWheelAdapter<String>(
						activity, regionArray));
				wheel3.setCurrentItem(0);
			} else if (wheel == wheel2) {
				// An empty cityList means the wheel shows only the placeholder, so indexing is
				// skipped and cityId keeps "-1".
				if (cityList.size() != 0) {
					cityName = cityList.get(newValue)
							.getRegionName();
					cityId = cityList.get(newValue)
							.getRegionId();
				}
				// Region data for the new city replaces the old list; a city without regions gives
				// the single " " placeholder.
				regionList.clear();
				if (cityList.size() != 0 && cityId.equals(cityList
						.get(newValue).getRegionId())) {
					if (cityList.get(newValue)
							.getSysRegionList() != null) {
						regionList.addAll(cityList.get(newValue)
								.getSysRegionList());
					}
				}
				int i = 0;
				if (regionList != null && regionList.size() > 0) {
					regionArray = new String[regionList.size()];
					for (RegionAreaBean region : regionList) {
						if (region.getRegionName() != null) {
							regionArray[i] = region.getRegionName();
						} else {
							regionArray[i] = " ";
						}
						i++;
					}
					regionName = regionList.get(0).getRegionName();
					regionId = regionList.get(0).getRegionId();
				} else {
					regionArray = new String[1];
					regionArray[0] = " ";
					regionName =" ";
					regionId = "-1";
				}
				wheel3.setViewAdapter(new ArrayWheelAdapter<String>(
						activity, regionArray));
				wheel3.setCurrentItem(0);
			} else {
				// With no regions the placeholder is showing, so regionName and regionId keep the
				// values set when the lists were last rebuilt.
				if (regionList.size() != 0) {
					regionName = regionList.get(newValue)
							.getRegionName();
					regionId = regionList.get(newValue)
							.getRegionId();
				}
			}
		}

	}

}
