/*
 * Lets the user drill down from province to city to area, using a China address JSON in the
 * assets, and returns "province,city,area" to the calling activity as the "key_name" extra with
 * RESULT_OK. loadData shows a loading view and parses the asset on a new thread. The parse fills
 * nested lists that line up by index, and it records default indexes when editAddress is set. Back
 * on the UI thread, the single adapter is filled with provinces. Each click replaces the adapter
 * data with the next level, and the picked names are kept in proStr, cityStr and areaStr until an
 * area completes the result.
 */
package com.pridebex.beauty.manager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.model.AddressBean;
import com.pridebex.beauty.manager.model.AreaBean;
import com.pridebex.beauty.manager.model.CityBean;
import com.pridebex.beauty.manager.model.ProvinceBean;
import com.pridebex.beauty.manager.model.WorldBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class ChinaCityListFragment extends BaseFragment {

    private BaseAdapter mBaseAdapter;

    private RecyclerView mRecyclerView;

    /**
     * Index i here lines up with cityItems.get(i) and areaItems.get(i), all filled in
     * readCityData.
     */
    private ArrayList<ProvinceBean> provinceItems;//区域列表

    private ArrayList<ArrayList<CityBean>> cityItems;

    /**
     * areaItems.get(i).get(j) holds the areas of city j in province i.
     */
    private ArrayList<ArrayList<ArrayList<AreaBean>>> areaItems;

    /**
     * When this is non-null, readCityData records the index, id and name of its province, city and
     * area.
     */
    private AddressBean editAddress;

    private int defaultProIndex;
    private int defaultCityIndex;
    private int defaultAreaIndex;
    private int provinceId;
    private int cityId;
    private int areaId;
    private String proStr;
    private String cityStr;
    /**
     * This starts as "", while proStr and cityStr start as null until a click or a match in
     * readCityData sets them.
     */
    private String areaStr = "";

    public static ChinaCityListFragment newInstance() {
        return new ChinaCityListFragment();
    }
    //===============生命周期==================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_china_city, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        mRecyclerView = Views.find(contentView, R.id.recyclerView);
        mRecyclerView.setClipToPadding(false);
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void loadData() {
        visibleLoading();
        // The asset is read and parsed off the main thread. The list is filled later through
        // runOnUiThread.
        new Thread(readRunnable).start();

    }
    Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
            readCityData();
        }
    };
    /**
     * Reads 2048-byte chunks into memory until read returns -1, then decodes all bytes at once
     * with the given charset, so a multibyte character split across chunks still decodes
     * correctly. The caller closes the stream.
     */
    private String inputStreamToString(InputStream is,String charset) throws Exception {
        String result = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int count = 0;
        while ((count = is.read(buffer, 0, buffer.length)) != -1) {
            baos.write(buffer, 0, count);
        }
        result = new String(baos.toByteArray(),charset);
        return result;
    }
    private void readCityData() {
        try {
            AssetManager assetManager = getResources().getAssets();
            InputStream is = assetManager.open("CHINA_ADDRESS.json");
            String s = inputStreamToString(is, "UTF-8");
            is.close();
            WorldBean worldBean = Gsons.get().fromJson(s,WorldBean.class);
            provinceItems = worldBean.getChinaAddress().getProvinces();
            cityItems = new ArrayList<ArrayList<CityBean>>();
            areaItems = new ArrayList<ArrayList<ArrayList<AreaBean>>>();
            for (int i = 0; i < provinceItems.size(); i++) {// 遍历省份
                ProvinceBean provinceBean = provinceItems.get(i);
                if(editAddress!=null){
                    if(editAddress.getPro()==provinceBean.getAreaid()){
                        defaultProIndex = i;
                        provinceId = provinceBean.getAreaid();
                        proStr = provinceBean.getAreaname();
                    }
                }
                ArrayList<CityBean> cityList = provinceBean.getCitys(); // 该省的城市列表
                cityItems.add(cityList);
                ArrayList<ArrayList<AreaBean>> areaListList = new ArrayList<ArrayList<AreaBean>>();
                for (int j = 0; j < cityList.size(); j++) {// 遍城市
                    CityBean cityBean = cityList.get(j);
                    if(editAddress!=null){
                        // City ids are matched in every province, and areas are searched only
                        // inside the matching city. If ids repeat, the last match wins.
                        if(editAddress.getCity()==cityBean.getAreaid()){
                            defaultCityIndex = j;
                            cityId = cityBean.getAreaid();
                            cityStr = cityBean.getAreaname();
                            for (int k = 0; k < cityBean.getAreas().size(); k++) {// 遍历地区
                                AreaBean areaBean = cityBean.getAreas().get(k);
                                if(editAddress.getArea()==areaBean.getAreaid()){
                                    defaultAreaIndex = k;
                                    areaId = areaBean.getAreaid();
                                    areaStr = areaBean.getAreaname();
                                }
                            }
                        }
                    }
                    ArrayList<AreaBean> areaList = cityBean.getAreas();// 该城市的所有地区列表
                    areaListList.add(areaList);
                }
                areaItems.add(areaListList);
            }
            // The adapter must be touched on the main thread, so filling it is posted there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initPickerView();
                }
            });

        } catch (Exception e) {
            // Any failure, whether reading, parsing or null data, is only printed, and
            // initPickerView is not reached.
            e.printStackTrace();
        }
    }
    /**
     * Hides the loading view and shows the top level, the provinces.
     */
    private void initPickerView() {
        inVisibleAll();
        mBaseAdapter.setData(provinceItems);
    }
    /**
     * Hands the joined names back to the caller and closes this screen.
     */
    public void setDataResult(String areaStr){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("key_name",areaStr);
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }
    //===============数据适配器===============================================================
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_china_city_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object item) {

                        if(item instanceof ProvinceBean){
                            viewHolder.setText(R.id.tv_title, ((ProvinceBean) item).getPickerViewText());
                        }else if(item instanceof CityBean){
                            viewHolder.setText(R.id.tv_title, ((CityBean) item).getPickerViewText());
                        }else if(item instanceof AreaBean){
                            viewHolder.setText(R.id.tv_title, ((AreaBean) item).getPickerViewText());
                        }
                    }

                    @Override
                    public void onItemClick(final BaseViewHolder viewHolder, View v, final int position) {
                        // The clicked item's type decides the next step. A province stores its
                        // name and shows its cities, and a city stores its name and shows its
                        // areas. An area completes the result, for example proStr "A", cityStr "B"
                        // and area "C" give "A,B,C".
                        Object item = getData(position);
                        if(item instanceof ProvinceBean){
                            ProvinceBean provinceBean = (ProvinceBean) item;
                            proStr = provinceBean.getPickerViewText();
                            mBaseAdapter.setData(provinceBean.getCitys());
                        }else if(item instanceof CityBean){
                            CityBean cityBean = (CityBean) item;
                            cityStr = cityBean.getPickerViewText();
                            mBaseAdapter.setData(cityBean.getAreas());
                        }else if(item instanceof AreaBean){
                            AreaBean areaBean = (AreaBean) item;
                            areaStr = areaBean.getPickerViewText();
                            setDataResult(proStr+","+cityStr+","+areaStr);
                        }
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so a row holder is never reused at a
                // different position. All rows still use the same layout.
                return position;
            }
        };
    }

}
