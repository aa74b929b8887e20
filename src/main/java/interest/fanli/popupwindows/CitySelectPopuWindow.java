/*
 * Three linked wheels pick a province, a city in it and a district in that city, all taken from a
 * list parsed once from assets/area.json into Province and City objects. A province change
 * rebuilds the city wheel and, through it, the district wheel; a city change rebuilds only the
 * district wheel. The wheels' current indexes are the only selection state, and getCurrentCity
 * turns them back into objects. Confirm reads all three indexes, passes the names to the listener
 * set through setGetCityInterface, then dismisses.
 */
package interest.fanli.popupwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import interest.fanli.R;
import interest.fanli.wheel.OnWheelChangedListener;
import interest.fanli.wheel.WheelView;
import interest.fanli.wheel.adapter.ArrayWheelAdapter;

/**
 * Province / city / district picker with three wheels, shown at the bottom of the anchor's window
 * as soon as it is built. The areas come from assets/area.json. Confirm reports the three names.
 */
public class CitySelectPopuWindow extends PopupWindow {
    private Context context;
    private GetCityInterface getCityInterface;
    private List<Province> provinceList;
    private WheelView province_wv, city_wv, area_wv;

    public CitySelectPopuWindow(Context context, View anchor) {
        super(context);
        this.context = context;
        View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_city_select, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setContentView(popupView);
        setAnimationStyle(R.style.PopupAnimation);

        // Read synchronously on the calling thread; an unreadable file surfaces as a
        // RuntimeException from the constructor, so no popup is created.
        provinceList = readAreas(context);
        province_wv = (WheelView) popupView.findViewById(R.id.province_wv);
        city_wv = (WheelView) popupView.findViewById(R.id.city_wv);
        area_wv = (WheelView) popupView.findViewById(R.id.area_wv);
        String[] provinces = new String[provinceList.size()];
        for (int i = 0; i < provinces.length; i++) {
            provinces[i] = provinceList.get(i).name;
        }
        province_wv.setViewAdapter(new ArrayWheelAdapter<>(context, provinces));
        // Fills the city and district wheels for the province wheel's current item before any
        // listener exists, so all three wheels start consistent.
        updateCities();
        // Keeps the city list matched to the chosen province; updateCities refreshes the districts
        // as well.
        province_wv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities();
            }
        });
        city_wv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateAreas();
            }
        });

        popupView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popupView.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                City city = getCurrentCity();
                if (getCityInterface != null) {
                    // Each name is looked up by its wheel's index. Example: province index 2, city
                    // index 0 and district index 3 report provinceList[2].name, that province's
                    // city[0].name and that city's area[3].
                    getCityInterface.getCity(provinceList.get(province_wv.getCurrentItem()).name, city.name,
                            city.area.get(area_wv.getCurrentItem()));
                }
                dismiss();
            }
        });
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private static List<Province> readAreas(Context context) {
        try {
            // Decoded explicitly as UTF-8, so the platform's default charset plays no part.
            Reader reader = new InputStreamReader(context.getAssets().open("area.json"), "UTF-8");
            // The anonymous TypeToken subclass keeps the generic List<Province> type at runtime,
            // so Gson builds Province and City objects rather than maps, filling their fields by
            // name from the JSON keys.
            List<Province> list = new Gson().fromJson(reader, new TypeToken<List<Province>>() {
            }.getType());
            reader.close();
            return list;
        } catch (IOException e) {
            // Wrapped as unchecked so the constructor needs no throws clause.
            throw new RuntimeException(e);
        }
    }

    private City getCurrentCity() {
        // Valid only once the city wheel's adapter holds the current province's cities;
        // updateCities sets that adapter before it calls updateAreas.
        return provinceList.get(province_wv.getCurrentItem()).city.get(city_wv.getCurrentItem());
    }

    private void updateCities() {
        List<City> cities = provinceList.get(province_wv.getCurrentItem()).city;
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).name;
        }
        // A new adapter replaces the old list on every province change.
        city_wv.setViewAdapter(new ArrayWheelAdapter<>(context, names));
        // Must come after the city adapter is set, because getCurrentCity reads the city wheel's
        // index against the new province's list.
        updateAreas();
    }

    private void updateAreas() {
        // toArray(new String[0]) copies the district names into an array sized to the list.
        area_wv.setViewAdapter(new ArrayWheelAdapter<>(context, getCurrentCity().area.toArray(new String[0])));
    }

    public void setGetCityInterface(GetCityInterface getCityInterface) {
        this.getCityInterface = getCityInterface;
    }

    public interface GetCityInterface {
        void getCity(String province, String city, String area);
    }

    /** One entry of area.json: a province and its cities. */
    private static class Province {
        /**
         * The field names are the JSON keys Gson matches on, so renaming one leaves it null after
         * parsing.
         */
        String name;
        List<City> city;
    }

    /** A city and its districts. */
    private static class City {
        String name;
        /**
         * Plain district names, shown directly on the third wheel.
         */
        List<String> area;
    }
}
