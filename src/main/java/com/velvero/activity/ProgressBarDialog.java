/*
 * A progress dialog that inflates its own layout around a ProgressBar. Setters called before
 * onCreate only record their values in fields. onCreate then replays those values through the same
 * setters, which by then write straight to the bar. In horizontal style (1), every change posts an
 * empty message to a ProgressHandler. The style is read at call time by refreshProgress and
 * setMessage, so set it before the dialog is shown.
 */
package com.velvero.activity;

import com.velvero.R;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

/**
 * A dialog showing a progress bar.
 */
public class ProgressBarDialog extends AlertDialog {

    // 0 = spinner (default), 1 = horizontal bar
    private int style = 0;

    /**
     * Stays null until onCreate. Every setter uses this as its test for storing a value versus
     * applying it.
     */
    ProgressBar progressBar;
    private TextView messageView;
    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private CharSequence message;
    private boolean indeterminate;

    private int progress;
    private int secondaryProgress;
    // The amount to increment the progress bar by once it is created.
    private int pendingIncrement;
    /**
     * Accumulated across calls in the same way as pendingIncrement.
     */
    private int pendingSecondaryIncrement;
    // Notified whenever the progress changes in horizontal style
    private Handler handler;
    /**
     * Held until onCreate. Replayed only when positive.
     */
    private int max;

    // Formatting progressBar ('%d/%d')
    private String progressFormat;
    NumberFormat percentFormat;
    /**
     * Looks up the same view id as messageView, so both fields refer to one TextView.
     */
    TextView progressText;

    String suffix = "";
    
    /**
     * Creates a progressBar dialog.
     * @param context the parent context
     */
    protected ProgressBarDialog(Context context) {
        super(context);
    }

    /**
     * Callers reach this only once progressBar exists, so onCreate has already created handler.
     */
    private void refreshProgress() {
        if (this.style == 1) {
            // Posts what = 0 to the ProgressHandler built in onCreate. Spinner style posts
            // nothing.
            handler.sendEmptyMessage(0);
        }
    }
    
    /**
     * Like the other setters, the value reaches the bar once onCreate has made it, so the value
     * onCreate replays is applied.
     */
    public void setProgress(int value) {
        if (progressBar != null) {
            progressBar.setProgress(value);
            refreshProgress();
        } else {
            // Replayed in onCreate only if greater than 0, so a stored 0 leaves the bar at its
            // layout default.
            progress = value;
        }
    }

    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
    
    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }
    
    public void setSecondaryProgress(int secondaryProgress) {
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
            refreshProgress();
        } else {
            this.secondaryProgress = secondaryProgress;
        }
    }

    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            this.indeterminateDrawable = d;
        }
    }

    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            refreshProgress();
        } else {
            this.max = max;
        }
    }

    public void incrementProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            refreshProgress();
        } else {
            // Increments add up. Calls with 5 and then 3 before creation are applied once as 8.
            pendingIncrement += diff;
        }
    }

    public void incrementSecondaryProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(diff);
            refreshProgress();
        } else {
            pendingSecondaryIncrement += diff;
        }
    }

    /**
     * Sets the style of this dialog: 0 for a spinner (the default),
     * 1 for a horizontal bar.
     */
    public void setProgressStyle(int style) {
        // Only records the style. Nothing already shown is restyled.
        this.style = style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Created first so that refreshProgress can post during the replay below.
        handler = new ProgressHandler(this);
        View view = inflater.inflate(
                R.layout.rss_progress_dialog, null);
        // From here on progressBar is non-null, so the replayed setters apply to the bar instead
        // of storing.
        progressBar = (ProgressBar) view.findViewById(R.id.rss_progress);

        progressFormat = "%d/%d";
        progressText = (TextView) view.findViewById(R.id.rss_progress_message);
        messageView = (TextView) view.findViewById(R.id.rss_progress_message);
        percentFormat = NumberFormat.getPercentInstance();
        // Whole percentages only, for example 0.456 formats as 46%.
        percentFormat.setMaximumFractionDigits(0);

        setView(view);
        
        // Max is replayed before progress because ProgressBar clamps progress to the current max.
        // Zero or negative values are skipped.
        if (max > 0) {
            setMax(max);
        }
        if (progress > 0) {
            setProgress(progress);
        }
        if (secondaryProgress > 0) {
            setSecondaryProgress(secondaryProgress);
        }
        if (pendingIncrement > 0) {
            incrementProgressBy(pendingIncrement);
        }
        if (pendingSecondaryIncrement > 0) {
            incrementSecondaryProgressBy(pendingSecondaryIncrement);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        if (message != null) {
            setMessage(message);
        }
        // Always replayed, so the default false is also applied explicitly.
        setIndeterminate(indeterminate);
        refreshProgress();
        
        // setView has to run before super.onCreate, because AlertDialog builds its content there.
        super.onCreate(savedInstanceState);
    }

    /* (non-Javadoc)
     * @see android.app.AlertDialog#setMessage(java.lang.CharSequence)
     */
    @Override
    public void setMessage(CharSequence message) {
        // Horizontal style uses AlertDialog's own message area. Spinner style writes into the
        // layout's TextView. Before creation the message is stored for onCreate.
        if (progressBar != null) {
            if (style == 1) {
                super.setMessage(message);
            } else {
                messageView.setText(message);
            }
        } else {
            this.message = message;
        }
    }
}
