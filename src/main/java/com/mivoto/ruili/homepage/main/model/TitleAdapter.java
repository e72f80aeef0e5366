/*
 * Shows a row of selectable image tabs backed by `TitleBean`s, each drawn with its normal or
 * selected image. Selection is stored both in each bean's flag and in `selectedPosition`. Clicks
 * are reported to an external listener, and `setSelectedPosition` is the call that moves
 * `selectedPosition` and rebinds.
 */
package com.mivoto.ruili.homepage.main.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoto.ruili.R;
import com.mivoto.ruili.homepage.main.model.entity.TitleBean;
import com.mivoto.ruili.homepage.main.otherinterface.IRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.MyViewHolder> implements
    View.OnClickListener{
  private List<TitleBean> items = new ArrayList<TitleBean>();
  private Context context;
  private IRecyclerViewItemClickListener listener;
  /**
   * Starts at 0, so `items` must be non-empty before any click or selection change, since both
   * index into it.
   */
  private int selectedPosition = 0;

  public TitleAdapter(Context context) {
    this.context = context;
  }


  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * The adapter itself is the click listener for every row and reads the row position from the
   * view tag. It flips bean flags but leaves `selectedPosition` unchanged and does not rebind, so
   * images update only after a later `setSelectedPosition` or `setItems`.
   */
  @Override
  public void onClick(View v) {
    int current = (int)v.getTag(R.id.tag_position);
    if (current != selectedPosition){
      items.get(selectedPosition).setSelected(false);
      items.get(current).setSelected(true);
    }
    if (listener != null) {
      listener.onItemClick(v, current);
    }
  }

  public void setSelectedPosition(int position){
    if (position != selectedPosition){
      items.get(selectedPosition).setSelected(false);
      items.get(position).setSelected(true);
      selectedPosition = position;
      notifyDataSetChanged();
    }
  }

  @Override
  public void onBindViewHolder(MyViewHolder holder, int position) {
    // The listener tag marks a recycled holder that already has this listener so it is attached
    // only once. The position tag is rewritten on every bind because a recycled holder may now
    // show a different row.
    if (holder.imageView.getTag(R.id.tag_listener) == null) {
      holder.imageView.setOnClickListener(this);
    }
    holder.imageView.setTag(R.id.tag_listener, 1);
    holder.imageView.setTag(R.id.tag_position, position);
    TitleBean bean = items.get(position);
    if (!bean.isSelected()){
      holder.imageView.setImageResource(bean.getNormalResId());
    }else{
      holder.imageView.setImageResource(bean.getSelectedResId());
    }

  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context)
        .inflate(R.layout.recycler_item_title, parent, false);
    return new MyViewHolder(view);
  }

  public void setOnItemClickListener(IRecyclerViewItemClickListener listener) {
    this.listener = listener;
  }

  /**
   * Stores the caller's list itself, not a copy; `selectedPosition` is not reset, so the new list
   * must still be at least that long.
   */
  public void setItems(List<TitleBean> beans){
    items = beans;
    notifyDataSetChanged();
  }

  class MyViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public MyViewHolder(View view) {
      super(view);
      imageView = view.findViewById(R.id.title_iv);
    }
  }
}
