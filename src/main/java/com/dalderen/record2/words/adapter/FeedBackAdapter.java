/*
 * Shows a list of image paths as tiles followed by one add tile, capped at enableCount tiles, and
 * reports taps through three optional IClickListener callbacks. getItemViewType marks the position
 * equal to the list size as the add tile, and getItemCount decides whether that position exists.
 * onCreateViewHolder and onBindViewHolder then pick the layout and holder from that type. Each
 * bind re-registers click handlers that capture the current path and read the holder's layout
 * position when tapped.
 */
package com.dalderen.record2.words.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalderen.record2.words.R;

import java.util.ArrayList;
import java.util.List;

public class FeedBackAdapter extends RecyclerView.Adapter {
     private final int TYPE_LAST=0;
    private final int TYPE_NORMAL=1;
    /**
     * Cap on the total number of visible tiles, add tile included; defaults to 9.
     */
    private int enableCount=9;

    private List<String> list=new ArrayList<>();

    private IClickListener<String> iLastClickListener;
    private IClickListener<String> iClickListener;
    private IClickListener<String> iDelClickListener;
    private Context context;

    public FeedBackAdapter(Context context) {
        this.context= context;
    }

    public void setEnableCount(int enableCount) {
        this.enableCount = enableCount;
    }

    /**
     * The caller's list object itself is kept, so later changes made to it through getList need
     * their own notify call before they show.
     */
    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<String> getList() {
        return list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==TYPE_LAST)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.item_publish_add, parent, false);
            return new HolderLast(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_publish_img, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position)==TYPE_NORMAL)
        {
            ((Holder)holder).setData(list.get(position));
        }else{
            ((HolderLast)holder).setData(null);
        }
    }

    @Override
    public int getItemCount() {
        // Once the list reaches the cap, only the first enableCount images show and the add tile
        // disappears. With the default 9, eight images give 9 tiles (8 plus add), and nine or more
        // images give 9 image tiles.
        if (list.size()>=enableCount)
        {
            return enableCount;
        }else{
            return list != null ? (list.size() + 1) : 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile sits right after the last image, so it is shown only when getItemCount
        // allows one more position than the list size.
        if (position == list.size()) {
            return TYPE_LAST;
        }
        return TYPE_NORMAL;
    }


    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_src)
        ImageView iv_src;

        @BindView(R.id.iv_del)
        ImageView iv_del;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void setData(String data){
            // Holders are rebound on reuse, so the listeners below are replaced each time with
            // ones holding the newly bound path.
            Glide.with(context).load(data).apply(new RequestOptions()).into(iv_src);
            iv_src.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener!=null)
                    {
                        iClickListener.onClick(iv_src,data,getLayoutPosition());
                    }
                }
            });
            iv_del.setOnClickListener(view ->{
                if (iDelClickListener!=null)
                {
                    iDelClickListener.onClick(iv_del,data,getLayoutPosition());
                }
            });
        }
    }

    class HolderLast extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_add)
        View iv_add;

        public HolderLast(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void setData(String data){
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iLastClickListener!=null)
                    {
                        // The add tile carries no data, so the callback receives null along with
                        // the tile's position.
                        iLastClickListener.onClick(iv_add,null,getLayoutPosition());
                    }
                }
            });
        }
    }


    public void setiDelClickListener(IClickListener<String> iDelClickListener) {
        this.iDelClickListener = iDelClickListener;
    }

    public void setiLastClickListener(IClickListener<String> iLastClickListener) {
        this.iLastClickListener = iLastClickListener;
    }

    public void setiClickListener(IClickListener<String> iClickListener) {
        this.iClickListener = iClickListener;
    }
}
