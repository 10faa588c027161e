/*
 * Connects CollectionActivity to its layout. It stores the amount text view into the activity's
 * field and routes clicks from the back, scan, delete, dot and ten digit views to the activity's
 * single onClick, which tells them apart by view id. Each clickable view is also kept in a field
 * here so unbind can detach its listener and drop the reference. Creating the object does the
 * binding; unbind undoes it and may be called only once.
 */
package com.ixsadex.shop.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;

public class CollectionActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind clears it, and its null state marks the bindings as released.
     */
    private CollectionActivity target;

    /**
     * Views kept only so unbind can remove their listeners; the activity holds no reference to
     * them.
     */
    private View btnBackView;
    private View btnScanView;
    private View imvDelView;
    private View txvOneView;
    private View txvTwoView;
    private View txvThreeView;
    private View txvFourView;
    private View txvFiveView;
    private View txvSixView;
    private View txvSevenView;
    private View txvEightView;
    private View txvNineView;
    private View txvZeroView;
    private View imvDotView;

    public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
        this.target = target;

        // Each required lookup throws when its id is missing from the layout, and the quoted text
        // names the field or method in that error.
        target.txvMoney = Utils.findRequiredViewAsType(source, R.id.txvMoney, "field 'txvMoney'", TextView.class);
        btnBackView = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the first has been
        // processed, so a fast double tap is handled once. doClick then forwards the clicked view
        // to onClick.
        btnBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The scan button's click leads to the amount check in onClick, not straight to scanning.
        btnScanView = Utils.findRequiredView(source, R.id.btnScan, "method 'onClick'");
        btnScanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        imvDelView = Utils.findRequiredView(source, R.id.imvDel, "method 'onClick'");
        imvDelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The digit keys get the same forwarding listener. onClick reads the tapped view's text,
        // so the view passed on must be the digit view itself.
        txvOneView = Utils.findRequiredView(source, R.id.txvOne, "method 'onClick'");
        txvOneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        txvTwoView = Utils.findRequiredView(source, R.id.txvTwo, "method 'onClick'");
        txvTwoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        txvThreeView = Utils.findRequiredView(source, R.id.txvThree, "method 'onClick'");
        txvThreeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        txvFourView = Utils.findRequiredView(source, R.id.txvFour, "method 'onClick'");
        txvFourView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        txvFiveView = Utils.findRequiredView(source, R.id.txvFive, "method 'onClick'");
        txvFiveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        txvSixView = Utils.findRequiredView(source, R.id.txvSix, "method 'onClick'");
        txvSixView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        txvSevenView = Utils.findRequiredView(source, R.id.txvSeven, "method 'onClick'");
        txvSevenView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        txvEightView = Utils.findRequiredView(source, R.id.txvEight, "method 'onClick'");
        txvEightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        txvNineView = Utils.findRequiredView(source, R.id.txvNine, "method 'onClick'");
        txvNineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        txvZeroView = Utils.findRequiredView(source, R.id.txvZero, "method 'onClick'");
        txvZeroView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The dot key adds no check of its own; onClick is what refuses a second dot.
        imvDotView = Utils.findRequiredView(source, R.id.imvDot, "method 'onClick'");
        imvDotView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);

            }
        });
    }

    @Override
    public void unbind() {
        CollectionActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity field and every listener lets the views and the activity be
        // released separately; a click after unbind reaches nothing.
        target.txvMoney = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnScanView.setOnClickListener(null);
        btnScanView = null;
        imvDelView.setOnClickListener(null);
        imvDelView = null;
        txvOneView.setOnClickListener(null);
        txvOneView = null;
        txvTwoView.setOnClickListener(null);
        txvTwoView = null;
        txvThreeView.setOnClickListener(null);
        txvThreeView = null;
        txvFourView.setOnClickListener(null);
        txvFourView = null;
        txvFiveView.setOnClickListener(null);
        txvFiveView = null;
        txvSixView.setOnClickListener(null);
        txvSixView = null;
        txvSevenView.setOnClickListener(null);
        txvSevenView = null;
        txvEightView.setOnClickListener(null);
        txvEightView = null;
        txvNineView.setOnClickListener(null);
        txvNineView = null;
        txvZeroView.setOnClickListener(null);
        txvZeroView = null;
        imvDotView.setOnClickListener(null);
        imvDotView = null;
    }
}
