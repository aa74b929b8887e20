/*
 * Shows the progress states of a return as a RecyclerView list. Each row holds the state text and
 * an icon. Entries flagged by isSelect use the logistics_n icon and colorPrimary text; the others
 * use logistics_u and hintText.
 */
package interest.fanli.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import interest.fanli.R;
import interest.fanli.model.ReturnDetailsInfo;

import java.util.List;

/**
 * Description : 退换货详情适配器
 */
public class ReturnDetailsAdapter extends RecyclerView.Adapter<ReturnDetailsAdapter.CViewHolder> {
    private Context context;
    private List<ReturnDetailsInfo> mList;
    private LayoutInflater mInflater;
    /**
     * Keeps the caller's list itself, so changes to it show once the caller notifies the adapter.
     */
    public ReturnDetailsAdapter(Context c,List<ReturnDetailsInfo> list){
        this.context = c;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public CViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are looked up once per holder here, not on every bind.
        View view = mInflater.inflate(R.layout.adapter_return_details,parent,false);
        CViewHolder cHolder = new CViewHolder(view);
        cHolder.tv_states = (TextView) view.findViewById(R.id.tv_states);
        cHolder.img_states = (ImageView) view.findViewById(R.id.iv_states);
        return cHolder;
    }

    @Override
    public void onBindViewHolder(CViewHolder holder, int position) {
        holder.tv_states.setText(mList.get(position).getStates());
        if(mList.get(position).isSelect()){
            // getIdentifier resolves the icon by name at run time. Both names are fixed, so only
            // isSelect decides how a row looks.
            holder.img_states.setImageResource(context.getResources().
                    getIdentifier("logistics_n", "mipmap", context.getPackageName()));
            holder.tv_states.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }else{
            holder.img_states.setImageResource(context.getResources().
                    getIdentifier("logistics_u", "mipmap", context.getPackageName()));
            holder.tv_states.setTextColor(context.getResources().getColor(R.color.hintText));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class CViewHolder extends RecyclerView.ViewHolder {
        TextView tv_states;
        ImageView img_states;

        public CViewHolder(View itemView) {
            super(itemView);
        }
    }
}
