package app.adapter;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
  private SparseArray<View> views;

  public ViewHolder(View view) {
    super(view);
    views = new SparseArray<View>();
  }

  /**
   * 返回当前指定内容项的视图，查找结果会被缓存.
   *
   * @param viewId 视图 id
   * @param <T> 视图类型
   * @return 找到的视图
   */
  public <T extends View> T findView(int viewId) {
    // A missing id stores null, so the lookup repeats on every call.
    View view = views.get(viewId);
    if (view == null) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }
    // Unchecked cast. A wrong T fails with ClassCastException at the caller.
    return (T) view;
  }

  /**
   * 将给定的图片设置到 viewId 指定的内容项中.
   *
   * @param viewId 内容项的视图.
   * @param bitmap 内容项的图片.
   * @return 返回 ViewHolder.
   */
  public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
    // If the view has no public setImageBitmap(Bitmap), nothing happens apart from a printed stack
    // trace.
    MethodInvoker.invoke("setImageBitmap",
        findView(viewId),
        new Class[] {Bitmap.class},
        new Object[] {bitmap});
    return this;
  }

  /**
   * 将给定的图片设置到 viewId 指定的内容项中.
   *
   * @param viewId 内容项的视图.
   * @param resId  内容项的图片.
   * @return 返回 ViewHolder.
   */
  public ViewHolder setImageResource(int viewId, int resId) {
    // int.class must be used, not Integer.class, for getMethod to match. invoke unboxes resId.
    MethodInvoker.invoke("setImageResource",
        findView(viewId),
        new Class[] {int.class},
        new Object[] {resId});
    return this;
  }

}
