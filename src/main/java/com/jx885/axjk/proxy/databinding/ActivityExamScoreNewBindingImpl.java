/*
 * Concrete binding that maps each view id to a slot in the bindings array, with slot 0 as the root
 * ConstraintLayout. The layout has no binding expressions: executeBindings only clears the dirty
 * flags, and setViewModel stores the model without marking anything dirty. The view model is
 * therefore kept for getViewModel but never pushed into the views here.
 */
package com.jx885.axjk.proxy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jx885.axjk.proxy.R;

public class ActivityExamScoreNewBindingImpl extends ActivityExamScoreNewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Slot numbers pick the constructor casts; for example R.id.back maps to 9, so bindings[9] is
    // cast to ImageView and passed as back.
    sViewsWithIds.put(R.id.userCard, 1);
    sViewsWithIds.put(R.id.lockTest, 2);
    sViewsWithIds.put(R.id.lockError, 3);
    sViewsWithIds.put(R.id.againTest, 4);
    sViewsWithIds.put(R.id.imageView2, 5);
    sViewsWithIds.put(R.id.circleBackGround, 6);
    sViewsWithIds.put(R.id.tvScore, 7);
    sViewsWithIds.put(R.id.tvReport, 8);
    sViewsWithIds.put(R.id.back, 9);
    sViewsWithIds.put(R.id.goodReputation, 10);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ActivityExamScoreNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 slots cover the root plus the ten id views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ActivityExamScoreNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable fields are tracked, which is why onFieldChange
    // always returns false.
    super(bindingComponent, root, 0
      , (android.view.View) bindings[4]
      , (android.widget.ImageView) bindings[9]
      , (com.jx885.axjk.proxy.ui.exam.CircleBackground) bindings[6]
      , (com.google.android.material.button.MaterialButton) bindings[10]
      , (android.widget.ImageView) bindings[5]
      , (android.view.View) bindings[3]
      , (android.view.View) bindings[2]
      , (android.widget.TextView) bindings[8]
      , (android.widget.TextView) bindings[7]
      , (android.view.View) bindings[1]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag, then setRootTag marks the root with this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the pending flag and requests a rebind, which executeBindings later clears.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 marks a full invalidation; hasPendingBindings reports true until executeBindings
        // resets it.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the viewModel variable is accepted. Any other id is refused with false.
    if (com.jx885.axjk.proxy.BR.viewModel == variableId) {
      setViewModel((com.jx885.axjk.proxy.ui.exam.ExamScoreViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.jx885.axjk.proxy.ui.exam.ExamScoreViewModel ViewModel) {
    // Neither sets a dirty flag nor requests a rebind, so the views do not change.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only clears the flags, since no expressions need evaluating.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
