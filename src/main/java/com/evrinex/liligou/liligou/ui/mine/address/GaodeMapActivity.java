/*
 * An address picker screen that locates the device, centres a map on it and lists nearby places of
 * one fixed category around the map centre; typing in the search field swaps that list for
 * city-limited input tips. The location callback stores the city and moves the camera, and each
 * finished camera move starts a POI search whose results fill the shared list view. Both search
 * callbacks put their own adapter on that single list view. Tapping a row returns the text and
 * coordinates to the caller through setResult and closes the screen.
 */
package com.evrinex.liligou.liligou.ui.mine.address;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;
import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.core.CoreApplication;
import com.evrinex.liligou.liligou.ui.core.CoreUserActivity;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * Implements both search listeners so POI results and input tips land in this activity and can
 * take turns on one list view.
 */
public class GaodeMapActivity extends CoreUserActivity implements
		OnPoiSearchListener, InputtipsListener {
	/**
	 * Map centre after the last finished camera move; the show_map action searches around this
	 * point again.
	 */
	private LatLng target;
	private PoiSearch poiSearch;
	private PoiSearch.Query query;
	EditText searchAddress;
	TextView show_map,dingWei;
	ListView listview;
	/**
	 * Both adapters are created on their first result and are then swapped back onto the list view
	 * as the other search type answers.
	 */
	private AdAdapter adAdapter;
	private SAdapter sAdapter;
	private MapView mMapView;
	private AMap aMap;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ding_wei:
			dingWei();
			break;
		// Clearing the text does not request tips, because the watcher returns on empty input; the
		// map comes back and the POI search reruns around the last centre with a 1000 radius.
		case R.id.show_map:	
			searchAddress.setText("");
			closeInputMethod();
			mMapView.setVisibility(View.VISIBLE);
			show_map.setVisibility(View.GONE);
			
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.setBound(new SearchBound(new LatLonPoint(target.latitude,
					target.longitude), 1000));
			poiSearch.searchPOIAsyn();
		default:
			break;
		}
	}

	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() with no argument reports whether any view currently holds the input method;
		// the decor view's token is then used to hide the keyboard.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			View mv = getWindow().peekDecorView();
			imm.hideSoftInputFromWindow(mv.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private Marker marker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		// If permission is missing, location starts only after the request returns, through
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},0xcafe);
		}else {
			dingWei();
		}
		mMapView = (MapView) findViewById(R.id.gaode_map);
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		listview = (ListView) findViewById(R.id.list_view);
		show_map = (TextView) findViewById(R.id.show_map);
		searchAddress = (EditText) findViewById(R.id.search_address);
		dingWei = (TextView) findViewById(R.id.ding_wei);
		no_data = (TextView) findViewById(R.id.sea_nodata);
		dingWei.setOnClickListener(this);
		show_map.setOnClickListener(this);
		((TextView)findViewById(R.id.titileView)).setText("切换地址");
		findViewById(R.id.backView).setOnClickListener(new View.OnClickListener()        {
            @Override
            public void onClick(View v) {
                GaodeMapActivity.this.finish();
            }
        });
		if (aMap == null) {
			aMap = mMapView.getMap();
		}
		// The query has an empty keyword and an empty city, and only the category filters it; page
		// 0 with a page size of 30 means each search shows at most the first 30 places.
		query = new PoiSearch.Query("", "商务住宅", "");
		query.setPageSize(30);
		query.setPageNum(0);
		// One PoiSearch is reused; each search only changes its bound before searchPOIAsyn.
		poiSearch = new PoiSearch(this, query);
		
		searchAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the field, as show_map does, asks for no tips.
				if (s.length() == 0) {
					return;
				}
				// The city is set only by a successful location fix, so tips cannot be requested
				// before one.
				if(city == null) {
					activity.showToast("未定位到当前城市");
					return;
				}
				// The map is hidden so the tips list takes the screen; the show_map view becomes
				// visible to bring the map back.
				if(mMapView.getVisibility() == View.VISIBLE){
					mMapView.setVisibility(View.GONE);
					show_map.setVisibility(View.VISIBLE);
				}
				InputtipsQuery inputquery = new InputtipsQuery(s.toString(),city);
				// Limits tips to the located city.
				inputquery.setCityLimit(true);
				Inputtips inputTips = new Inputtips(GaodeMapActivity.this, inputquery);
				inputTips.setInputtipsListener(GaodeMapActivity.this);
				inputTips.requestInputtipsAsyn();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Each finished pan or zoom, including the camera move made by the location callback,
		// starts a new POI search centred on the new target.
		aMap.setOnCameraChangeListener(new OnCameraChangeListener() {
			

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				target = cameraPosition.target;
				poiSearch.setOnPoiSearchListener(GaodeMapActivity.this);
				poiSearch.setBound(new SearchBound(new LatLonPoint(
						target.latitude, target.longitude), 1000));
				poiSearch.searchPOIAsyn();
			}

			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
			}
		});
	}

	/**
	 * Location starts whatever the result, whether the permission was granted or denied.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		dingWei();
	}

	private TextView no_data;

	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode) {
		// A failed search can come without a result.
		if (poiResult == null) {
			return;
		}
		ArrayList<PoiItem> data = poiResult.getPois();
		// First result: create the adapter. If the tips adapter is showing, put this one back.
		// Otherwise just refresh the data.
		if (adAdapter == null) {
			adAdapter = new AdAdapter(data);
			listview.setAdapter(adAdapter);
		} else if (listview.getAdapter() != adAdapter) {
			listview.setAdapter(adAdapter);
			adAdapter.changeData(data);
		} else {
			adAdapter.changeData(data);
		}
		// The no-data label follows the size of the latest result set only.
		if (data.size() == 0) {
			no_data.setVisibility(View.VISIBLE);
		} else {
			no_data.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows tips in place of POI results, after dropping weak entries from the list that was
	 * passed in.
	 */
	public void onGetInputtips(List<Tip> list, int type) {
		// drop tips whose name or address is too short to be useful
		ArrayList<Tip> remove=new ArrayList<>();
		for (Tip t:list
			 ) {
			// Trimmed length under 2 removes a tip; for example, the name "AB" with the address "
			// X " is dropped because the address trims to a single character.
			if(t.getAddress() == null ||t.getAddress().trim().length() < 2 || t.getName() == null ||t.getName().trim().length() < 2 ){
				remove.add(t);
			}
		}
		list.removeAll(remove);
		if (sAdapter == null) {
			sAdapter = new SAdapter();
			listview.setAdapter(sAdapter);
			// setState(1) runs on every branch before the new list is handed over.
			sAdapter.setState(1);
			sAdapter.changeList(list);
		} else if (listview.getAdapter() != sAdapter) {
			listview.setAdapter(sAdapter);
			sAdapter.setState(1);
			sAdapter.changeList(list);
		} else {
			sAdapter.setState(1);
			sAdapter.changeList(list);
		}
		if (list.size() == 0) {
			no_data.setVisibility(View.VISIBLE);
		} else {
			no_data.setVisibility(View.GONE);
		}
	}

	/**
	 * Adapter over the raw PoiItem list. getItem returns null, so rows read from data by position.
	 */
	public class AdAdapter extends BaseAdapter {
		private ArrayList<PoiItem> data;

		public AdAdapter(ArrayList<PoiItem> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AdHolder adHolder = null;
			// Rows are inflated once from item_address and their holder is kept in the tag;
			// recycled rows reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_address, parent, false);
				adHolder = new AdHolder();
				adHolder.adInfo = (TextView) convertView
						.findViewById(R.id.ad_info);
				adHolder.adName = (TextView) convertView
						.findViewById(R.id.ad_name);
				adHolder.item_ad = (LinearLayout) convertView
						.findViewById(R.id.item_ad);
				convertView.setTag(adHolder);
			} else {
				adHolder = (AdHolder) convertView.getTag();
			}
			final PoiItem poiItem = data.get(position);
			adHolder.adName.setText(poiItem.getTitle());
			adHolder.adInfo.setText(poiItem.getSnippet());
			LatLonPoint address = poiItem.getLatLonPoint();
			final double lat = address.getLatitude();
			final double lng = address.getLongitude();
			// The listener is set again on every bind so a recycled row returns the item now at
			// its position.
			adHolder.item_ad.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {

						// The returned text is the title directly followed by the snippet, with no
						// separator.
						returnAddress(poiItem.getTitle() + poiItem.getSnippet(),
								lat, lng);
					} catch (Exception e) {
						activity.showToast("地址信息不完全 请选择其他地址");
					}
				}
			});
			return convertView;
		}

		public void changeData(ArrayList<PoiItem> data) {
			this.data = data;
			notifyDataSetChanged();
		}
	}

	/**
	 * Tips adapter built on MyDefaultAdapter with the same row layout and holder as AdAdapter.
	 */
	private class SAdapter extends MyDefaultAdapter<Tip, GaodeMapActivity.AdHolder> {


		@Override
		public void bindData(GaodeMapActivity.AdHolder adHolder, final Tip entity, final int position) {
			adHolder.adName.setText(entity.getName());
			adHolder.adInfo.setText(entity.getAddress());
			adHolder.item_ad.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// If getPoint returns null, the NullPointerException is caught and a toast
						// is shown instead of returning.
						LatLonPoint latLongPoint=entity.getPoint();
						returnAddress(entity.getName()+entity.getAddress(), latLongPoint.getLatitude(), latLongPoint.getLongitude());
					}catch(Exception e){
						activity.showToast("地址信息不完全 请选择其他地址");
					}
					}
			});

		}

		@Override
		public int getItemResourceID() {
			return R.layout.item_address;
		}

		@Override
		public GaodeMapActivity.AdHolder getViewHolder() {
			return new AdHolder();
		}
		
	}

	/**
	 * Row holder shared by both adapters; AdAdapter fills it through findViewById with the same
	 * ids that the annotations carry.
	 */
	class AdHolder {
		@BindView(id = R.id.ad_info)
		TextView adInfo;
		@BindView(id = R.id.ad_name)
		TextView adName;
		@BindView(id = R.id.item_ad)
		LinearLayout item_ad;
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int rCode) {
	}
	private boolean b;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Handles each fix from the shared client.
	 */
	public AMapLocationListener mAMapLocationListener = new AMapLocationListener(){
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				// Error code 0 means success. Then the city is stored for tips and shown on the
				// dingWei label.
				if (amapLocation.getErrorCode() == 0) {
					LatLng l = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
					city = amapLocation.getCity();
					dingWei.setText(city);
					// A new marker is added on every successful fix, pinned at the map view's
					// pixel centre so it stays in the middle of the screen while the map pans.
					marker=aMap.addMarker(new MarkerOptions().position(l));
					int markerX = mMapView.getWidth() / 2;
					int markerY = mMapView.getHeight() / 2;
					marker.setPositionByPixels(markerX,markerY);
					// Zoom 16 on the fix; this camera move triggers onCameraChangeFinish, and so
					// the first POI search.
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(l, 16));
					// Stopping after the first good fix ends the 1000 ms repeat interval set in
					// dingWei.
					mLocationClient.stopLocation(); //拿到经纬度后关闭定位
				}else {
					//定位失败
					KJLoger.d("DingWei","ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
							+ amapLocation.getErrorInfo());
					// On failure only a log is written and the isOne flag is cleared; the client
					// keeps retrying at its interval.
					if(isOne){
					isOne=false;
					}
				}
			}else {
				activity.showToast("请检查网络配置");
			}
		}};
	private AMapLocationClient mLocationClient;
	private AMapLocationClient mlocationClient;
	private boolean isOne = true;
	private String city;
	/**
	 * Reuses the location client held by the application, replacing its options and listener each
	 * time; the location button calls this again.
	 */
	private void dingWei() {
		mLocationClient=((CoreApplication)activity.getApplication()).mLocationClient;
		mLocationOption=new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setInterval(1000);
		// An address is needed so that getCity returns a value, and the cache is off so each fix
		// is fresh.
		mLocationOption.setNeedAddress(true);
		mLocationOption.setLocationCacheEnable(false);
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.setLocationListener(mAMapLocationListener);
		mLocationClient.startLocation();
	}




	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The MapView needs each activity lifecycle call forwarded to it, as the existing comments
		// require.
		mMapView.onSaveInstanceState(outState);
	}
	// 在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	protected void LoginedInitWidget() {

	}
	@Override
	public void setRootView() {

	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// mlocationClient is never assigned here, so the shared mLocationClient is not destroyed
		// with this activity; it is stopped and loses this activity's listener.
		if (mlocationClient != null) {
			mlocationClient.onDestroy();
		}
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.unRegisterLocationListener(mAMapLocationListener);
		}
	}

	/**
	 * The caller reads the "address", "lat" and "lng" extras from the RESULT_OK intent; the
	 * activity then finishes.
	 */
	private void returnAddress(String infor, double lat, double lng) {
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putString("address", infor);
			b.putDouble("lat", lat);
			b.putDouble("lng", lng);
			i.putExtras(b);
			activity.setResult(Activity.RESULT_OK, i);
			activity.finish();
		}

	}
