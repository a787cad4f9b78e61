/*
 * Turns layout resource ids into binding objects for three layouts. INTERNAL_LAYOUT_ID_LOOKUP maps
 * a resource id to a local code from 1 to 3. getDataBinder switches on that code and checks the
 * root view's tag before building the matching binding class. getLayoutId goes the other way, from
 * tag string to resource id, through InnerLayoutIdLookup. The two tables must stay in step: a
 * layout added to only one of them is either never bound or never found from its tag.
 */
package com.norleto.learn.english;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norleto.learn.english.databinding.FilteredCourseVideoItemBindingImpl;
import com.norleto.learn.english.databinding.HomeActivityBindingImpl;
import com.norleto.learn.english.databinding.VideoClassCardBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FILTEREDCOURSEVIDEOITEM = 1;

  private static final int LAYOUT_HOMEACTIVITY = 2;

  private static final int LAYOUT_VIDEOCLASSCARD = 3;

  /**
   * SparseIntArray.get returns 0 for a missing key, so 0 means "not one of these layouts". That is
   * why the local codes start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filtered_course_video_item, LAYOUT_FILTEREDCOURSEVIDEOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_activity, LAYOUT_HOMEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_class_card, LAYOUT_VIDEOCLASSCARD);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Reports the base-adapters mapper as the single dependency of this mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not registered here looks up as 0, so the branch is skipped and null is
    // returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must match the layout's expected string. For example, R.layout.home_activity with
      // tag "layout/home_activity_0" yields HomeActivityBindingImpl. Any other non-null tag throws
      // IllegalArgumentException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FILTEREDCOURSEVIDEOITEM: {
          if ("layout/filtered_course_video_item_0".equals(tag)) {
            return new FilteredCourseVideoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for filtered_course_video_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEACTIVITY: {
          if ("layout/home_activity_0".equals(tag)) {
            return new HomeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOCLASSCARD: {
          if ("layout/video_class_card_0".equals(tag)) {
            return new VideoClassCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_class_card is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same result as a null tag, so callers cannot tell the two apart.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // This multi-root variant registers no layouts in its switch. Once a registered id passes the
    // tag check, it still falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the same tag strings that getDataBinder
     * compares against.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/filtered_course_video_item_0", com.norleto.learn.english.R.layout.filtered_course_video_item);
      sKeys.put("layout/home_activity_0", com.norleto.learn.english.R.layout.home_activity);
      sKeys.put("layout/video_class_card_0", com.norleto.learn.english.R.layout.video_class_card);
    }
  }
}
