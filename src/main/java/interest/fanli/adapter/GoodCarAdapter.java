/*
 * Binds shopping-cart rows from a list of GoodInfo. The isEdit flag chooses between two modes for
 * the quantity controls and the tick marker. In edit mode each row has a minus button, a plus
 * button and a tappable count that opens InputPayNumDialog. Each of these sends an
 * updCartGoodsNumber request, and the new count is written into the GoodInfo and the row's count
 * field only when the response's err_code equals Constant.code. Tapping the round marker toggles
 * the item's delete flag in edit mode, or its choose flag otherwise, and then calls the
 * ChangeInterface. setEdit only changes the flag, so rows show the new mode the next time they are
 * bound.
 */
package interest.fanli.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;
import com.privomex.framework.okhttp.callback.ResultCallback;

import interest.fanli.R;
import interest.fanli.constant.Constant;
import interest.fanli.dialog.InputPayNumDialog;
import interest.fanli.model.General;
import interest.fanli.model.GoodInfo;
import interest.fanli.util.HttpUrl;
import interest.fanli.util.MyHttpUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GoodCarAdapter extends AdapterImpl<GoodInfo> implements HttpUrl {
    /**
     * Host callback fired after each tick toggle. It may be null, in which case a toggle only
     * updates the row image and the item.
     */
    private ChangeInterface changeInterface;

    public GoodCarAdapter(List<GoodInfo> list, Context context, ChangeInterface changeInterface) {
        super(list, context);
        this.changeInterface = changeInterface;
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_car_good;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, int position) {
        // The holder is stored as the row view's tag, so this cast relies on the view having been
        // created with the object returned by getHold.
        final ViewHold hold = (ViewHold) view.getTag();
        final GoodInfo good = list.get(position);
        // A null entry skips all binding, so the row keeps whatever texts and listeners it already
        // had.
        if (good != null) {
            hold.title_tv.setText(good.getGoods_name());
            // Edit mode hides the plain count label, shows the editing controls and binds the
            // delete flag instead of the choose flag.
            if (isEdit) {
                hold.num_tv.setVisibility(View.GONE);
                hold.edit_ll.setVisibility(View.VISIBLE);
                // In edit mode the count is shown as a bare number, while view mode adds an "x"
                // prefix.
                hold.num_et.setText("" + good.getGoods_number());
                // Tapping the count opens a number dialog seeded with the count currently shown.
                hold.num_et.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String st = hold.num_et.getText().toString();
                        InputPayNumDialog dialog = new InputPayNumDialog(baseActivity, st);
                        dialog.setListener(new InputPayNumDialog.DialogClickListener() {
                            @Override
                            public void positiveListener(Dialog dialog, String num) {
                                // An empty answer sends nothing. Integer.parseInt throws
                                // NumberFormatException on text that is not an int, for example
                                // digits beyond the int range.
                                if (!TextUtils.isEmpty(num)) {
                                    final int goods_number = Integer.parseInt(num);
                                    List<String> parameterList = new ArrayList<String>();
                                    // Request parameters in order: member id, cart record id,
                                    // action, and for "num" the new count. The same request,
                                    // updCartGoodsNumber, serves "num", "down" and "up".
                                    parameterList.add(Constant.account.getResult().getMid());
                                    parameterList.add(good.getRec_id());
                                    parameterList.add("num");
                                    parameterList.add("" + goods_number);
                                    MyHttpUtil.getInstance(context).getData(updCartGoodsNumber,
                                            parameterList, new ResultCallback<General>() {

                                                @Override
                                                public void onError(Call call, Exception e) {

                                                }

                                                @Override
                                                public void onResponse(General response) {
                                                    // On success the item stores the parsed count but
                                                    // the field shows the dialog's text as typed, so an
                                                    // answer of "05" is shown as "05" while the item
                                                    // stores "5". Any other err_code shows the server's
                                                    // message and leaves the count unchanged.
                                                    if (response.getErr_code().equals(Constant.code)) {
                                                        good.setGoods_number("" + goods_number);
                                                        list.set(position, good);
                                                        hold.num_et.setText(num);
                                                    } else {
                                                        baseActivity.showToast(response.getErr_msg());
                                                    }
                                                }
                                            });
                                }
                            }

                            @Override
                            public void negativeButton(Dialog dialog) {

                            }
                        });
                        dialog.show();
                    }
                });
                hold.minus_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captured at click time for the check below. The new count is derived from
                        // the row's count when the answer arrives, e.g. "3" becomes 2, so each of two
                        // quick taps counts.
                        final String goods_number = good.getGoods_number();
                        // Minus sends "down" only while the count is above zero, so a count of 1
                        // can still go down to 0, and at 0 a tap sends nothing.
                        if (Integer.parseInt(goods_number) > 0) {
                            List<String> parameterList = new ArrayList<String>();
                            parameterList.add(Constant.account.getResult().getMid());
                            parameterList.add(good.getRec_id());
                            parameterList.add("down");
                            MyHttpUtil.getInstance(context).getData(updCartGoodsNumber,
                                    parameterList, new ResultCallback<General>() {

                                        @Override
                                        public void onError(Call call, Exception e) {

                                        }

                                        @Override
                                        public void onResponse(General response) {
                                            if (response.getErr_code().equals(Constant.code)) {
                                                int num = Integer.parseInt(good.getGoods_number()) - 1;
                                                good.setGoods_number("" + num);
                                                list.set(position, good);
                                                hold.num_et.setText("" + num);
                                            } else {
                                                baseActivity.showToast(response.getErr_msg());
                                            }
                                        }
                                    });
                        }
                    }
                });
                hold.add_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String goods_number = good.getGoods_number();
                        // Plus sends "up" only while the count is below goods_total_number. For
                        // example, a count of 4 with a total of 5 sends, and a count of 5 does
                        // not.
                        if (Integer.parseInt(goods_number) < Integer.parseInt(good.getGoods_total_number())) {
                            List<String> parameterList = new ArrayList<String>();
                            parameterList.add(Constant.account.getResult().getMid());
                            parameterList.add(good.getRec_id());
                            parameterList.add("up");
                            MyHttpUtil.getInstance(context).getData(updCartGoodsNumber,
                                    parameterList, new ResultCallback<General>() {

                                        @Override
                                        public void onError(Call call, Exception e) {

                                        }

                                        @Override
                                        public void onResponse(General response) {
                                            if (response.getErr_code().equals(Constant.code)) {
                                                // The increment is applied to the item's count when
                                                // the reply arrives, the same way the minus path
                                                // applies its decrement.
                                                int num = Integer.parseInt(good.getGoods_number()) + 1;
                                                good.setGoods_number("" + num);
                                                list.set(position, good);
                                                hold.num_et.setText("" + num);
                                            } else {
                                                baseActivity.showToast(response.getErr_msg());
                                            }
                                        }
                                    });
                        }
                    }
                });
                // In edit mode the marker image reflects the delete flag, not the choose flag.
                if (good.isDelete()) {
                    hold.circle_iv.setImageResource(R.mipmap.choose_red);
                } else {
                    hold.circle_iv.setImageResource(R.mipmap.circle);
                }
                // Flips the delete flag and the image together so they stay in step, then notifies
                // the host.
                hold.circle_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (good.isDelete()) {
                            hold.circle_iv.setImageResource(R.mipmap.circle);
                            good.setDelete(false);
                            list.set(position, good);
                        } else {
                            hold.circle_iv.setImageResource(R.mipmap.choose_red);
                            good.setDelete(true);
                            list.set(position, good);
                        }
                        if (changeInterface != null)
                            changeInterface.callBack();
                    }
                });
            } else {
                // View mode shows the count with an "x" prefix, for example 3 as "x3", and the
                // marker reflects the choose flag.
                hold.num_tv.setVisibility(View.VISIBLE);
                hold.edit_ll.setVisibility(View.GONE);
                hold.num_tv.setText("x" + good.getGoods_number());
                if (good.isChoose()) {
                    hold.circle_iv.setImageResource(R.mipmap.choose_red);
                } else {
                    hold.circle_iv.setImageResource(R.mipmap.circle);
                }
                // Same toggle as in edit mode but on the choose flag, so the two selections are
                // kept apart and switching modes carries no ticks across.
                hold.circle_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (good.isChoose()) {
                            hold.circle_iv.setImageResource(R.mipmap.circle);
                            good.setChoose(false);
                            list.set(position, good);
                        } else {
                            hold.circle_iv.setImageResource(R.mipmap.choose_red);
                            good.setChoose(true);
                            list.set(position, good);
                        }
                        if (changeInterface != null)
                            changeInterface.callBack();
                    }
                });
            }
            // The price text is shop_price as delivered, not multiplied by the count.
            hold.total_tv.setText(good.getShop_price());
            hold.attr_tv.setText(good.getGoods_attr());
            // The image address is Constant.ImageUrl with the thumb path appended directly, with
            // no separator added between them.
            baseActivity.getImageLoader().displayImage(Constant.ImageUrl + good.getGoods_thumb(),
                    hold.cover_iv);
        }
    }

    /**
     * Multiplies as doubles, then rounds half-up to two places. For example, 3 × 0.125 gives
     * "0.38". Going back through doubleValue drops trailing zeros, so 2 × 10.5 yields "21.0", not
     * "21.00".
     */
    private String total(double price, int quantity) {
        return "" + new BigDecimal(quantity * price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    class ViewHold {
        TextView title_tv;
        TextView attr_tv;
        ImageView cover_iv;
        ImageView minus_iv;
        ImageView add_iv;
        TextView num_tv;
        /**
         * num_et is a TextView here. The count changes only through the dialog and the minus and
         * plus buttons, not by typing.
         */
        TextView num_et;
        TextView total_tv;
        ImageView circle_iv;
        LinearLayout edit_ll;
        LinearLayout circle_ll;
    }

    /**
     * Read on every bind. Rows switch modes only after they are rebound, for example after
     * notifyDataSetChanged.
     */
    private boolean isEdit;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Hides the keyboard using the decor view's window token, so it needs no reference to the
     * focused field. It does nothing when the input method manager reports it inactive.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            View view = baseActivity.getWindow().peekDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Implemented by the host to react after any row's tick state changes.
     */
    public interface ChangeInterface {
        void callBack();
    }
}
