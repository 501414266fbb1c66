/*
 * Provides province, city and district name lists read from a bundled plist. getInstance creates
 * one shared instance whose constructor clears the static lists and starts AreaLoaderTask on a new
 * thread; that task calls parseAreas, sets loaded and notifies listeners. The getters return the
 * live lists, so callers should read them only after onAreasLoaded.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责加载本地地址数据的类。
 * 
 */
public class AreaManager {

	// 省份列表
	static List<String> provinces = new ArrayList<String>();

	// 省份对应的城市列表
	static Map<String, List<String>> cityMap = new HashMap<String, List<String>>();

	// 城市对应的县级区域列表
	static Map<String, List<String>> districtMap = new HashMap<String, List<String>>();

	/**
	 * Cities collected by the current parseAreas call; every call, including each nested one,
	 * replaces this list.
	 */
	List<String> cityNames = null;

	static AreaManager instance;

	// 数据是否已加载完，以及加载完成前再次调用 getInstance 的监听器（由 AreaManager.class 锁保护，加载完后不再改动）
	boolean loaded;
	List<AreaLoadListener> waitingListeners = new ArrayList<AreaLoadListener>();

	private AreaManager(AreaLoadListener listener) {
		// 初始化数据列表
		provinces.clear();
		cityMap.clear();
		districtMap.clear();

		// 加载区域数据
		loadAreas(listener);
	}

	/**
	 * 开始读取数据
	 */
	public static synchronized AreaManager getInstance(AreaLoadListener listener) {
		if (instance == null) {
			instance = new AreaManager(listener);
		} else {
			// 如果已经加载过数据，直接回调；仍在加载时，加载完成后再回调
			if (listener != null && instance.loaded) {
				// A listener arriving after loading is called at once on the caller's thread; one
				// arriving during loading is queued and later called on the loader thread.
				listener.onAreasLoaded(instance);
			} else if (listener != null) {
				instance.waitingListeners.add(listener);
			}
		}

		return instance;
	}

	/**
	 * 开启独立线程读取数据，避免堵塞主线程
	 */
	private void loadAreas(AreaLoadListener listener) {
		Thread loadThread = new Thread(new AreaLoaderTask(this, listener));

		loadThread.start();
	}

	/**
	 * 从已经读取到Map中解析出省份列表，城市列表，县级区域列表
	 */
	void parseAreas(Map<String, ?> areasMap) {
		// 先对map做key的排序
		List<Entry<String, ?>> entryList = sortEntries(areasMap);

		// 把键值对转换为字符串
		EntryConverter entryConverter = new ConverterFactory()
				.createEntryConverter();
		JSONObject entryObject = null;
		JSONObject valueObject = null;
		JSONArray dataArray = null;
		String key = null;
		String entryText = null, valueText = null;

		cityNames = new ArrayList<String>();

		for (Entry<String, ?> entry : entryList) {
			try {
				// 转换得到的字符串需要再解析为json对象
				entryText = entryConverter.convert(entry);
				// A JSONException at any step, such as text that is not JSON, skips only this
				// entry and the loop goes on with the next one.
				entryObject = new JSONObject(entryText);
				// 缺少 key 字段时抛出异常，跳过该项
				entryObject.getInt("key");
				valueText = entryObject.optString("value");
				valueObject = new JSONObject(valueText);

				for (Iterator iterator = valueObject.keys(); iterator.hasNext();) {
					key = (String) iterator.next();
					JSONObject dataObject = valueObject.optJSONObject(key);
					// optJSONObject and optJSONArray each return null for the other kind, so at
					// most one branch below runs and values of other types are ignored.
					dataArray = valueObject.optJSONArray(key);

					if (dataObject != null) {
						// 值是JSONObject：key记为省份，下级数据递归解析
						provinces.add(key);
						// This local districtMap shadows the static field of the same name; the
						// array branch below writes the static field.
						Map<String, String> districtMap = JsonMapParser
								.parse(dataObject);
						// 解析下级的子域
						if (districtMap != null) {
							parseAreas(districtMap);
						}
					} else if (dataArray != null) {
						// 值是JSONArray：key记为城市，数组为其县级区域列表
						cityNames.add(key);
						int count = dataArray.length();

						// 记录县级区域列表
						List<String> districtList = new ArrayList<String>();

						for (int i = 0; i < count; i++) {
							districtList.add(dataArray.optString(i));
						}

						districtMap.put(key, districtList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 将城市列表与最后加入的省份绑定
		cityMap.put(provinces.get(provinces.size() - 1), cityNames);

	}

	// 先对map做key的排序
	private List<Entry<String, ?>> sortEntries(Map<String, ?> areasMap) {
		ArrayList<Entry<String, ?>> list = new ArrayList<Entry<String, ?>>(
				areasMap.entrySet());

		// Collections.sort is stable, so entries whose keys all sort as 0 keep the map's iteration
		// order.
		Collections.sort(list, new AreaKeyComparator(this));

		return list;
	}

	// 获取省份列表
	public List<String> getProvinces() {
		// Returns the shared static list itself, so changes made by a caller affect every user of
		// the data.
		return provinces;
	}

	// 获取城市列表
	public List<String> getCities(String province) {

		List<String> cities = null;

		Set<Entry<String, List<String>>> entries = cityMap.entrySet();

		// 未找到时返回空列表
		cities = new ArrayList<String>();
		for (Entry<String, List<String>> entry : entries) {
			if (entry.getKey().equals(province)) {
				cities = entry.getValue();
				break;
			}
		}

		return cities;
	}

	// 获取县级区域列表
	public List<String> getDistricts(String city) {
		// Returns null for an unknown city or before loading has filled the map.
		return districtMap.get(city);
	}

	/**
	 * 配置区域地址加载回调接口
	 */
	public interface AreaLoadListener {
		void onAreasLoaded(AreaManager areaManager);
	}

}
