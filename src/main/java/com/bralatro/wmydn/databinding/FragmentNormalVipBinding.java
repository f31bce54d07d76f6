/*
 * Binds the fragment_normal_vip layout, whose root is a NestedScrollView, to ten typed references:
 * nine views plus a nested IncludePayTypeBinding for an included sub-layout. inflate produces the
 * root and passes it to bind, which resolves each id in turn and throws on the first one missing.
 * The included layout's root is found like any other child and then handed to
 * IncludePayTypeBinding.bind, so that part is wrapped by its own binding class.
 */
package com.bralatro.wmydn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.resources.LayoutRes;
import com.app.resources.ResourceIds;

public final class FragmentNormalVipBinding implements ViewBinding {

    @NonNull
    private final NestedScrollView rootView; // fragment_normal_vip 根布局
    /**
     * Typed as LinearLayout, so bind's cast requires the element with the btn_pay id to be a
     * LinearLayout.
     */
    @NonNull public final LinearLayout btnPay;
    /**
     * Holds a second binding object built from the include_pay_type view rather than a view
     * itself; views inside that included layout are reached through it.
     */
    @NonNull public final IncludePayTypeBinding includePayType;
    @NonNull public final ImageView ivDiscountType;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView tvAgreement;
    @NonNull public final TextView tvAmount;
    @NonNull public final TextView tvDiscountCountDown;
    @NonNull public final TextView tvDiscountDesc;
    @NonNull public final TextView tvDiscountPrice;
    @NonNull public final TextView tvDiscountType;

    private FragmentNormalVipBinding(
            @NonNull NestedScrollView rootView,
            LinearLayout btnPay,
            IncludePayTypeBinding includePayType,
            ImageView ivDiscountType,
            RecyclerView recyclerView,
            TextView tvAgreement,
            TextView tvAmount,
            TextView tvDiscountCountDown,
            TextView tvDiscountDesc,
            TextView tvDiscountPrice,
            TextView tvDiscountType
            ) {
        this.rootView = rootView;
        this.btnPay = btnPay;
        this.includePayType = includePayType;
        this.ivDiscountType = ivDiscountType;
        this.recyclerView = recyclerView;
        this.tvAgreement = tvAgreement;
        this.tvAmount = tvAmount;
        this.tvDiscountCountDown = tvDiscountCountDown;
        this.tvDiscountDesc = tvDiscountDesc;
        this.tvDiscountPrice = tvDiscountPrice;
        this.tvDiscountType = tvDiscountType;


    }

    @NonNull
    public static FragmentNormalVipBinding bind(@NonNull View view) {
        int id;

        id = ResourceIds.btn_pay;
        LinearLayout   btnPay = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (btnPay == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.include_pay_type;
        // Kept as an untyped View because the check here is only for presence; the included
        // layout's own binding class does the typed lookups.
        View includePayTypeView = ViewBindings.findChildViewById(view, id);
        if (includePayTypeView == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        // Runs only after the null check, so IncludePayTypeBinding.bind always receives a non-null
        // view; any exception it throws propagates straight out of this bind.
        IncludePayTypeBinding  includePayType = IncludePayTypeBinding.bind(includePayTypeView);

        id = ResourceIds.iv_discount_type;
        ImageView   ivDiscountType = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivDiscountType == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.recyclerView;
        // Shares the ResourceIds.recyclerView constant with the other bindings; each lookup
        // searches only under its own view, so the same id does not conflict.
        RecyclerView   recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.tv_agreement;
        TextView   tvAgreement = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvAgreement == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.tv_amount;
        TextView   tvAmount = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvAmount == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.tv_discount_count_down;
        TextView   tvDiscountCountDown = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvDiscountCountDown == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.tv_discount_desc;
        TextView   tvDiscountDesc = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvDiscountDesc == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.tv_discount_price;
        TextView   tvDiscountPrice = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvDiscountPrice == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ResourceIds.tv_discount_type;
        TextView   tvDiscountType = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvDiscountType == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        // Arguments follow the constructor's parameter order, and six TextViews sit next to each
        // other, so a swap among them compiles but binds the wrong view. The root cast requires
        // the layout's top element to be a NestedScrollView.
        return new FragmentNormalVipBinding(
                (NestedScrollView) view, btnPay,includePayType, ivDiscountType , recyclerView, tvAgreement, tvAmount, tvDiscountCountDown, tvDiscountDesc, tvDiscountPrice, tvDiscountType
        );
    }

    @NonNull
    public static FragmentNormalVipBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the NestedScrollView itself rather than
        // the container, which bind needs; the container still supplies layout params.
        View root = inflater.inflate(LayoutRes.fragment_normal_vip, container, false);
        // container must be non-null whenever attachToParent is true, since addView is called on
        // it.
        if (attachToParent) container.addView(root);
        return bind(root);
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
