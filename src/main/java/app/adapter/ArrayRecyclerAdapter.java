/*
 * Adapts a fixed array to a RecyclerView. Each row inflates the single layout resource given at
 * construction, and subclasses fill rows through bindItem, which receives the array element at the
 * bound position. Click and long-click handlers are attached to each row's itemView during
 * binding, and only when the matching listener is non-null. They report the holder's adapter
 * position at the moment of the event, not the position it had when bound.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 数组适配器.
 */
public abstract class ArrayRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

  /**
   * item单击事件.
   */
  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

  /**
   * item长按事件.
   */
  public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, int position);
  }

  private Context context;
  /**
   * The array is kept by reference, and getItemCount reads its length on every call, so later
   * writes to its elements show up on the next bind.
   */
  private T[] items;
  private int layoutId;
  private OnItemClickListener itemClickListener;
  private OnItemLongClickListener itemLongClickListener;

  /**
   * 数组适配器.
   */
  public ArrayRecyclerAdapter(Context context, T[] items, int layoutId) {
    this.context = context;
    this.items = items;
    this.layoutId = layoutId;
  }

  /**
   * 处理列表项单击事件.
   *
   * @param holder 当前列表内容项
   * @param view 被点击的 View
   */
  private void handleItemClick(ViewHolder holder, View view) {
    // getAdapterPosition is read at click time, so a row that has moved since binding reports its
    // current index; it can be RecyclerView.NO_POSITION while a layout update is pending.
    itemClickListener.onItemClick(view, holder.getAdapterPosition());
  }

  /**
   * 处理列表项长按事件.
   *
   * @param holder 当前列表内容项
   * @param view View
   * @return 返回true，消费掉
   */
  private boolean handleItemLongClick(ViewHolder holder, View view) {
    return itemLongClickListener.onItemLongClick(view, holder.getAdapterPosition());
  }

  /**
   * 设置事件监听.
   *
   * @param listener item单击事件
   */
  public void setOnItemClickListener(OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  @Override
  public int getItemCount() {
    return items.length;
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    // Handlers are attached only here, so a listener set after rows are bound reaches only rows
    // bound later. When the listener is null, a handler attached earlier to a recycled itemView
    // stays in place.
    if (itemClickListener != null) {
      holder.itemView.setOnClickListener(view -> handleItemClick(holder, view));
    }

    if (itemLongClickListener != null) {
      holder.itemView.setOnLongClickListener(view -> handleItemLongClick(holder, view));
    }

    // The position passed in indexes the array directly, so it must lie in 0 to items.length - 1.
    bindItem(holder, items[position], position);
  }

  /**
   * 利用成员变量 context，初始化视图.
   *
   * @param viewGroup 视图
   * @param viewType 视图类型.
   * @return 返回视图持有者.
   */
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // 加载内容项布局
    View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
    return new ViewHolder(view);
  }

  /**
   * 子类进行绑定.
   *
   * @param holder 当前所使用的布局.
   * @param item 当前项内容.
   * @param position 当前行.
   */
  public abstract void bindItem(ViewHolder holder, T item, int position);

}
