/*
 * Declares the data-binding holder for the activity_exam_score_new layout. Its final fields expose
 * the layout's ten id-bearing views, and a protected bindable field holds the ExamScoreViewModel.
 * Every inflate and bind factory resolves to that layout resource. The overloads without a
 * component argument pass DataBindingUtil's default component. Subclasses supply setViewModel, and
 * ActivityExamScoreNewBindingImpl is the concrete one.
 */
package com.jx885.axjk.proxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.ui.exam.CircleBackground;
import com.jx885.axjk.proxy.ui.exam.ExamScoreViewModel;

public abstract class ActivityExamScoreNewBinding extends ViewDataBinding {
  @NonNull
  public final View againTest;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CircleBackground circleBackGround;

  @NonNull
  public final MaterialButton goodReputation;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final View lockError;

  @NonNull
  public final View lockTest;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final View userCard;

  /**
   * Assigned only through the subclass's setViewModel; getViewModel returns null until then.
   */
  @Bindable
  protected ExamScoreViewModel mViewModel;

  /**
   * Receives views already located by the subclass and forwards the local observable field count
   * to ViewDataBinding.
   */
  protected ActivityExamScoreNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View againTest, ImageView back, CircleBackground circleBackGround,
      MaterialButton goodReputation, ImageView imageView2, View lockError, View lockTest,
      TextView tvReport, TextView tvScore, View userCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.againTest = againTest;
    this.back = back;
    this.circleBackGround = circleBackGround;
    this.goodReputation = goodReputation;
    this.imageView2 = imageView2;
    this.lockError = lockError;
    this.lockTest = lockTest;
    this.tvReport = tvReport;
    this.tvScore = tvScore;
    this.userCard = userCard;
  }

  public abstract void setViewModel(@Nullable ExamScoreViewModel viewModel);

  @Nullable
  public ExamScoreViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityExamScoreNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated layout is added to root immediately.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExamScoreNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityExamScoreNewBinding>inflateInternal(inflater, R.layout.activity_exam_score_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityExamScoreNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExamScoreNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return ViewDataBinding.<ActivityExamScoreNewBinding>inflateInternal(inflater, R.layout.activity_exam_score_new, null, false, component);
  }

  public static ActivityExamScoreNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityExamScoreNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the framework's binding for the view to this type.
    return (ActivityExamScoreNewBinding)bind(component, view, R.layout.activity_exam_score_new);
  }
}
