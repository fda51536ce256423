/*
 * Builds a styled modal dialog with a title, a message, a colored primary button and an optional
 * secondary button, all set through setters before it is shown. The setters only record values in
 * fields. onCreate runs on the first show: it inflates the layout, binds the views, tints the
 * backgrounds by the style number, and then calls updateViews to copy the stored values into the
 * views. Because of that order, setter calls made after the first show never reach the views. The
 * show and dismiss animations are loaded once in the constructor and played on the wrapper layout;
 * the dismiss animation closes the dialog when it ends.
 */
package me.lanbenex.gnarlydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GnarlyDialog extends Dialog {

    private TextView titleTextView;
    private TextView contentTextView;
    private Button successButton;
    private Button errorButton;
    private Button infoButton;
    private Button warningButton;
    private Button cancelButton;
    private LinearLayout titleLayout;
    private LinearLayout contentWrapperLayout;
    private LinearLayout wrapperLayout;

    private String title = "";
    private String content = "";

    /**
     * Holds one of the four constants below and chooses both the background drawables in onCreate
     * and which of the four primary buttons updateViews reveals. A value outside 1 to 4 keeps the
     * layout's own backgrounds and shows no primary button.
     */
    private int style;
    public static final int GNARLY_DIALOG_SUCCESS = 1;
    public static final int GNARLY_DIALOG_ERROR = 2;
    public static final int GNARLY_DIALOG_INFO = 3;
    public static final int GNARLY_DIALOG_WARNING = 4;

    /**
     * The flags are set only by setPrimaryButton and setSecondaryButton. A button whose flag stays
     * false keeps its layout visibility, so a click listener set without the matching text call is
     * never attached.
     */
    private boolean hasPrimaryButton = false;
    private String primaryButtonText = "";
    private View.OnClickListener primaryClickListener = null;
    private boolean hasSecondaryButton = false;
    private String secondaryButtonText = "";
    private View.OnClickListener secondaryClickListener = null;
    private boolean cancelableOnTouchOutside = true;
    /**
     * Starts true and is never reassigned in this class, so onCreate always takes the branch that
     * tints the outer wrapper and inner content layouts instead of only the title bar.
     */
    private boolean useWrapperStyle = true;

    private Context thisContext;

    private Animation showAnimation;
    private Animation dismissAnimation;

    /**
     * Falls back to the info style.
     */
    public GnarlyDialog(Context context) {
        this(context, GNARLY_DIALOG_INFO);
    }

    /**
     * The animations are loaded here from the given context, before any view is bound. The same
     * two Animation objects are reused for every show and dismiss.
     */
    public GnarlyDialog(Context context, int _style) {
        super(context, R.style.gnarly_dialog_style);
        thisContext = context;
        style = _style;
        initAnimations();
    }

    /**
     * Needs bindViews to have run first, since every view field is null before that. Only the
     * primary button that matches style gets the text, the listener and VISIBLE. For example,
     * style 2 with setPrimaryButton called reveals errorButton, and the other three keep their
     * layout visibility.
     */
    private void updateViews() {
        titleTextView.setText(title);
        contentTextView.setText(content);
        if (hasPrimaryButton) {
            if (style == GNARLY_DIALOG_SUCCESS) {
                successButton.setText(primaryButtonText);
                successButton.setOnClickListener(primaryClickListener);
                successButton.setVisibility(View.VISIBLE);
            } else if (style == GNARLY_DIALOG_ERROR) {
                errorButton.setText(primaryButtonText);
                errorButton.setOnClickListener(primaryClickListener);
                errorButton.setVisibility(View.VISIBLE);
            } else if (style == GNARLY_DIALOG_WARNING) {
                warningButton.setText(primaryButtonText);
                warningButton.setOnClickListener(primaryClickListener);
                warningButton.setVisibility(View.VISIBLE);
            } else if (style == GNARLY_DIALOG_INFO) {
                infoButton.setText(primaryButtonText);
                infoButton.setOnClickListener(primaryClickListener);
                infoButton.setVisibility(View.VISIBLE);
            }
        }
        if (hasSecondaryButton) {
            cancelButton.setText(secondaryButtonText);
            cancelButton.setOnClickListener(secondaryClickListener);
            cancelButton.setVisibility(View.VISIBLE);
        }
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
    }

    private void bindViews() {
        titleTextView = findViewById(R.id.mTextView1);
        successButton = findViewById(R.id.gnarlyButtonPrimarySuccess);
        errorButton = findViewById(R.id.gnarlyButtonPrimaryError);
        infoButton = findViewById(R.id.gnarlyButtonPrimaryInfo);
        warningButton = findViewById(R.id.gnarlyButtonPrimaryWarning);
        cancelButton = findViewById(R.id.gnarlyButtonSecondaryCancel);
        titleLayout = findViewById(R.id.gnarlyLinearLayoutTitle);
        contentTextView = findViewById(R.id.gnarlyTextviewContent);
        wrapperLayout = findViewById(R.id.gnarlyLinearLayoutWrapper);
        contentWrapperLayout = findViewById(R.id.gnarlyLinearLayoutContentWrapper);
    }

    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(thisContext, R.anim.gnarly_dialog_show);
        dismissAnimation = AnimationUtils.loadAnimation(thisContext, R.anim.gnarly_dialog_dismiss);
        // Calling dismiss from onAnimationEnd lets the exit animation finish before the window is
        // removed. Dismissing right away would cut the animation off.
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Works only after the dialog has been shown once, because wrapperLayout is bound in onCreate.
     * The dialog closes when the animation ends, not when this method returns.
     */
    public void animateDismiss() {
        wrapperLayout.startAnimation(dismissAnimation);
    }

    public void setPrimaryClickListener(View.OnClickListener listener) {
        primaryClickListener = listener;
    }

    public void setContent(String _content) {
        content = _content;
    }

    public void setCancelableOnTouchOutside(boolean value) {
        this.cancelableOnTouchOutside = value;
    }

    /**
     * The first show() call runs onCreate, which binds wrapperLayout, so the animation has to
     * start after show() rather than before it.
     */
    public void showWithAnimation() {
        this.show();
        wrapperLayout.startAnimation(showAnimation);
    }

    public void setSecondaryClickListener(View.OnClickListener listener) {
        secondaryClickListener = listener;
    }

    /**
     * Only stores the text; it reaches a button when updateViews runs at the end of onCreate.
     */
    public void setPrimaryButton(String text) {
        hasPrimaryButton = true;
        primaryButtonText = text;
    }

    public void setSecondaryButton(String text) {
        hasSecondaryButton = true;
        secondaryButtonText = text;
    }

    public void setTitle(String _title) {
        title = _title;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The platform requires requestWindowFeature before setContentView. It removes the default
        // dialog title, so only the layout's own title bar shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gnarly_dialog_layout);
        bindViews();

        // updateViews, called at the end of onCreate, replaces this setting with
        // cancelableOnTouchOutside, so the field's value is the one that takes effect.
        setCanceledOnTouchOutside(false);
        // Each style pairs its own wrapper drawable with the shared inner content background. For
        // example, style 4 puts gnarly_background_wrapper_warning on wrapperLayout and
        // gnarly_background_inner on contentWrapperLayout.
        if (style == GNARLY_DIALOG_SUCCESS) {
            if (!useWrapperStyle) {
                titleLayout.setBackgroundResource(R.drawable.gnarly_background_success);
            } else {
                wrapperLayout.setBackgroundResource(R.drawable.gnarly_background_wrapper_success);
                contentWrapperLayout.setBackgroundResource(R.drawable.gnarly_background_inner);
            }
        } else if (style == GNARLY_DIALOG_ERROR) {
            if (!useWrapperStyle) {
                titleLayout.setBackgroundResource(R.drawable.gnarly_background_error);
            } else {
                wrapperLayout.setBackgroundResource(R.drawable.gnarly_background_wrapper_error);
                contentWrapperLayout.setBackgroundResource(R.drawable.gnarly_background_inner);
            }
        } else if (style == GNARLY_DIALOG_INFO) {
            if (!useWrapperStyle) {
                titleLayout.setBackgroundResource(R.drawable.gnarly_background_info);
            } else {
                wrapperLayout.setBackgroundResource(R.drawable.gnarly_background_wrapper_info);
                contentWrapperLayout.setBackgroundResource(R.drawable.gnarly_background_inner);
            }
        } else if (style == GNARLY_DIALOG_WARNING) {
            if (!useWrapperStyle) {
                titleLayout.setBackgroundResource(R.drawable.gnarly_background_warning);
            } else {
                wrapperLayout.setBackgroundResource(R.drawable.gnarly_background_wrapper_warning);
                contentWrapperLayout.setBackgroundResource(R.drawable.gnarly_background_inner);
            }
        }
        // Runs last so the views are already bound when the stored setter values are applied to
        // them.
        updateViews();
    }

}
