/*
 * Shows first-level shop categories in one list and, in a second list, the second-level entries of
 * the highlighted category. initView sets up the adapters, starts the category request (getTypes)
 * and then shows any cached categories through initData. A successful category response is cached,
 * replaces typeList, highlights position 0 and calls getProducts(0). getProducts reads the cache
 * by position when offline, and otherwise requests the entries for that category's cat_id and
 * caches them under the position. The two lists, the typeAdapter choose index and the
 * position-keyed cache are shared by all of these paths.
 */
package interest.fanli.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.framework.base.BaseFragment;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import interest.fanli.R;
import interest.fanli.adapter.ClassifyAdapter;
import interest.fanli.adapter.ProductTypesAdapter;
import interest.fanli.constant.CacheConstant;
import interest.fanli.constant.Constant;
import interest.fanli.model.Stair;
import interest.fanli.model.Twocategory;
import interest.fanli.ui.SeekActivity;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 商城分类
 */
public class ClassifyFragment extends BaseFragment implements HttpUrl {
    /**
     * Shows typeList, the first-level categories; listView shows list, the entries of the
     * highlighted category.
     */
    private ListView typeListView;
    private ListView listView;
    /**
     * Backing list of adapter. It is only cleared and refilled, never reassigned, because the
     * adapter keeps this reference.
     */
    private List<Twocategory.TwocategoryInfo> list = new ArrayList<Twocategory.TwocategoryInfo>();
    /**
     * Positions in this list are the keys under which second-level entries are cached, so the
     * cache only matches while the category order is unchanged.
     */
    private List<Stair.StairInfo> typeList = new ArrayList<Stair.StairInfo>();
    private ClassifyAdapter adapter;
    private ImageView right_iv;
    private ProductTypesAdapter typeAdapter;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        TextView title = (TextView) onfindViewById(R.id.title_tv);
        title.setText(getResources().getString(R.string.shop_classify));
        right_iv = (ImageView) onfindViewById(R.id.right_iv);
        right_iv.setImageResource(R.mipmap.seek);
        // The right-hand title icon opens the search screen.
        right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SeekActivity.class);
                activity.startActivity(intent);
            }
        });

        typeListView = (ListView) onfindViewById(R.id.type_lv);
        // The adapter must exist before getTypes runs, because its response callback notifies
        // typeAdapter.
        typeAdapter = new ProductTypesAdapter(typeList, activity);
        typeListView.setAdapter(typeAdapter);
        getTypes();
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The choose index is set before getProducts, so the response check in getProducts
                // compares against this new selection.
                typeAdapter.setChooseIndex(position);
                typeAdapter.notifyDataSetChanged();
                getProducts(position);
            }
        });
        listView = (ListView) onfindViewById(R.id.listView);
        adapter = new ClassifyAdapter(list, activity);
        listView.setAdapter(adapter);
        // Runs after both adapters are attached, since initData notifies them.
        initData();
    }

    private void initData() {
        // A null result means nothing is cached, and both lists are left unchanged.
        List<Stair.StairInfo> stairList = CacheConstant.getCacheClassFirst(getActivity());
        if (stairList != null) {
            typeList.clear();
            typeList.addAll(stairList);
            typeAdapter.notifyDataSetChanged();
            typeAdapter.setChooseIndex(0);
            typeAdapter.notifyDataSetChanged();
            // Position 0 is read to match the choose index set above.
            List<Twocategory.TwocategoryInfo> twocategoryList = CacheConstant.getCacheClassSecond(getActivity(), 0);
            if (twocategoryList != null) {
                list.clear();
                list.addAll(twocategoryList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Offline, this shows the cached entries for pos, or an empty list so the previous category's
     * items do not remain. Online, it requests the entries for the category at pos, so pos must
     * index typeList.
     */
    public void getProducts(final int pos) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            List<Twocategory.TwocategoryInfo> twocategoryList = CacheConstant.getCacheClassSecond(getActivity(), pos);
            if (twocategoryList != null) {
                list.clear();
                list.addAll(twocategoryList);
                adapter.notifyDataSetChanged();
            } else {
                // Clearing when nothing is cached keeps the previous category's entries from
                // showing under the new highlight.
                list.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            // The request carries a single parameter, the category's cat_id.
            String id = typeList.get(pos).getCat_id();
            List<String> params = new ArrayList<>();
            params.add(id);
            // getShopGood comes from the HttpUrl interface this class implements.
            MyHttpUtil.getInstance(activity).getData(getShopGood, params, new ResultCallback<Twocategory>() {
                @Override
                public void onError(Call call, Exception e) {
                    // On failure the list keeps whatever it showed before the click.
                    dismissLoadDialog();
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onResponse(Twocategory response) {
                    // Only a response whose err_code equals Constant.code is used; any other shows
                    // its err_msg.
                    if (response.getErr_code().equals(Constant.code)) {
                        List<Twocategory.TwocategoryInfo> twoList = response.getResult();
                        if (twoList == null) {
                            // A null result is stored as an empty list, so a later offline visit
                            // shows no entries rather than stale ones.
                            twoList = new ArrayList<Twocategory.TwocategoryInfo>();
                        }
                        // Caching comes before the selection check, so a late answer is still kept
                        // for offline use.
                        CacheConstant.CacheClassSecond(getActivity(), pos, twoList);
                        // An answer for a category no longer highlighted is only cached.
                        if (pos != typeAdapter.getChooseIndex()) {
                            return;
                        }
                        ClassifyFragment.this.list.clear();
                        ClassifyFragment.this.list.addAll(twoList);
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(response.getErr_msg());
                    }
                }
            });
            adapter.notifyDataSetChanged();
        }
    }

    private void getTypes() {
        // Passes no parameters. A loading dialog is shown in onBefore and dismissed in onAfter and
        // onError.
        MyHttpUtil.getInstance(activity).getData(getFirstCategory, null, new ResultCallback<Stair>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadDialog();
            }

            @Override
            public void onResponse(Stair response) {
                if (response.getErr_code().equals(Constant.code)) {
                    List<Stair.StairInfo> stairs = response.getResult();
                    if (stairs == null) {
                        stairs = new ArrayList<Stair.StairInfo>();
                    }
                    // Cached first, so initData can show these categories on the next start.
                    CacheConstant.CacheClassFirst(getActivity(), stairs);
                    typeList.clear();
                    typeList.addAll(stairs);
                    typeAdapter.notifyDataSetChanged();

                    // The highlight is reset to the first row even if another row was selected
                    // before.
                    typeAdapter.setChooseIndex(0);
                    typeAdapter.notifyDataSetChanged();
                    // After a fresh load, the first category, if any, is selected and its entries
                    // are fetched.
                    if (!stairs.isEmpty()) {
                        getProducts(0);
                    }
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_classify;
    }

    @Override
    public void onShow() {

    }

    @Override
    public String setTitleString() {
        // The same string resource as the title set in initView.
        return getResources().getString(R.string.shop_classify);
    }
}
