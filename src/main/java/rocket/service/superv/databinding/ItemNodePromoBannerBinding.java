package rocket.service.superv.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** View binding for a promotional banner item. */
public final class ItemNodePromoBannerBinding implements ViewBinding {

  /**
   * Unset until assigned, so getRoot returns null before that.
   */
  public LinearLayout rootLayout;

  /**
   * Returns the mutable public field itself, not a copy.
   */
  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
