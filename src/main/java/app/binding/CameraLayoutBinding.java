/*
 * Holds typed references to the views of a camera control panel whose root is a ConstraintLayout,
 * so callers reach each control through a field instead of repeated lookups. The static bind
 * method walks a fixed list of child IDs, stops at the first one that is absent, and otherwise
 * passes every found view to the constructor, which only stores them. The root must already be
 * inflated before bind is called; EditContentBinding, for one, passes its camera child here and
 * keeps the result as a nested binding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.garderel.hello.R;
import com.garderel.hello.view.CameraCanvasView;
import com.garderel.hello.view.CheckedImageView;
import com.garderel.hello.view.SwitchImageView;

/**
 * Every field is final and set once by the constructor, so a binding describes one view tree and a
 * fresh one is needed whenever the layout is inflated again.
 */
public final class CameraLayoutBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; the same object is also stored in layout.
     */
    public final ConstraintLayout rootView;

    /**
     * Found under the camera_layout ID rather than an ID named after the canvas, so a layout
     * change must keep that ID on a CameraCanvasView.
     */
    public final CameraCanvasView cameraCanvas;

    /**
     * Same instance as rootView, since bind casts the root itself rather than looking up a child
     * for it.
     */
    public final ConstraintLayout layout;

    public final FrameLayout flAlpha;

    public final AppCompatImageView ivAlpha;

    public final AppCompatImageView ivAudio;

    public final AppCompatImageView ivCameraSwitch;

    public final AppCompatImageView ivCheck;

    public final AppCompatImageView ivCollection;

    public final SwitchImageView ivHide;

    public final SwitchImageView ivLock;

    public final SwitchImageView ivRecommendedScenarios;

    public final AppCompatImageView ivSwapDown;

    public final AppCompatImageView ivSwapUp;

    public final CheckedImageView ivVideo;

    public final AppCompatImageView ivVip;

    public final SwitchImageView ivWatermark;

    public final PreviewView previewView;

    public final SeekBar sbAlpha;

    /**
     * Stores the views as given without checking them; bind is the path that guarantees none is
     * null, while a direct caller could pass nulls that only fail on later use.
     */
    public CameraLayoutBinding(
            ConstraintLayout rootView,
            CameraCanvasView cameraCanvas,
            ConstraintLayout layout,
            FrameLayout flAlpha,
            AppCompatImageView ivAlpha,
            AppCompatImageView ivAudio,
            AppCompatImageView ivCameraSwitch,
            AppCompatImageView ivCheck,
            AppCompatImageView ivCollection,
            SwitchImageView ivHide,
            SwitchImageView ivLock,
            SwitchImageView ivRecommendedScenarios,
            AppCompatImageView ivSwapDown,
            AppCompatImageView ivSwapUp,
            CheckedImageView ivVideo,
            AppCompatImageView ivVip,
            SwitchImageView ivWatermark,
            PreviewView previewView,
            SeekBar sbAlpha) {
        this.rootView = rootView;
        this.cameraCanvas = cameraCanvas;
        this.layout = layout;
        this.flAlpha = flAlpha;
        this.ivAlpha = ivAlpha;
        this.ivAudio = ivAudio;
        this.ivCameraSwitch = ivCameraSwitch;
        this.ivCheck = ivCheck;
        this.ivCollection = ivCollection;
        this.ivHide = ivHide;
        this.ivLock = ivLock;
        this.ivRecommendedScenarios = ivRecommendedScenarios;
        this.ivSwapDown = ivSwapDown;
        this.ivSwapUp = ivSwapUp;
        this.ivVideo = ivVideo;
        this.ivVip = ivVip;
        this.ivWatermark = ivWatermark;
        this.previewView = previewView;
        this.sbAlpha = sbAlpha;
    }

    /**
     * Looks up each required child of rootView in a fixed order and returns a binding holding all
     * of them. ViewBindings.findChildViewById searches below rootView, not rootView itself, and
     * its result is cast to the variable's type, so a view with the right ID but another class
     * fails with ClassCastException rather than the missing-view error.
     */
    public static CameraLayoutBinding bind(View rootView) {
        // A missing view breaks out with its ID for the error below.
        int id;
        // Every successful lookup falls through to the return at the end of this block; reaching
        // the code after it means id holds the first ID that was not found. If iv_audio and
        // iv_lock are both absent, lookups stop at iv_audio and the error names it.
        missingId: {
            // The canvas is checked before the root cast below, so a root with no camera_layout
            // child reports that ID even when the root is not a ConstraintLayout.
            id = R.id.camera_layout;
            CameraCanvasView cameraCanvas = ViewBindings.findChildViewById(rootView, id);
            if (cameraCanvas == null) {
                break missingId;
            }

            // Casting the root here throws ClassCastException for any root that is not a
            // ConstraintLayout, before the remaining lookups run.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            id = R.id.fl_alpha;
            FrameLayout flAlpha = ViewBindings.findChildViewById(rootView, id);
            if (flAlpha == null) {
                break missingId;
            }

            id = R.id.iv_alpha;
            AppCompatImageView ivAlpha = ViewBindings.findChildViewById(rootView, id);
            if (ivAlpha == null) {
                break missingId;
            }

            id = R.id.iv_audio;
            AppCompatImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
            if (ivAudio == null) {
                break missingId;
            }

            id = R.id.iv_camera_switch;
            AppCompatImageView ivCameraSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivCameraSwitch == null) {
                break missingId;
            }

            id = R.id.iv_check;
            AppCompatImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.iv_collection;
            AppCompatImageView ivCollection = ViewBindings.findChildViewById(rootView, id);
            if (ivCollection == null) {
                break missingId;
            }

            id = R.id.iv_hide;
            SwitchImageView ivHide = ViewBindings.findChildViewById(rootView, id);
            if (ivHide == null) {
                break missingId;
            }

            id = R.id.iv_lock;
            SwitchImageView ivLock = ViewBindings.findChildViewById(rootView, id);
            if (ivLock == null) {
                break missingId;
            }

            id = R.id.iv_recommended_scenarios;
            SwitchImageView ivRecommendedScenarios = ViewBindings.findChildViewById(rootView, id);
            if (ivRecommendedScenarios == null) {
                break missingId;
            }

            id = R.id.iv_swap_down;
            AppCompatImageView ivSwapDown = ViewBindings.findChildViewById(rootView, id);
            if (ivSwapDown == null) {
                break missingId;
            }

            id = R.id.iv_swap_up;
            AppCompatImageView ivSwapUp = ViewBindings.findChildViewById(rootView, id);
            if (ivSwapUp == null) {
                break missingId;
            }

            id = R.id.iv_video;
            CheckedImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivVideo == null) {
                break missingId;
            }

            id = R.id.iv_vip;
            AppCompatImageView ivVip = ViewBindings.findChildViewById(rootView, id);
            if (ivVip == null) {
                break missingId;
            }

            id = R.id.iv_watermark;
            SwitchImageView ivWatermark = ViewBindings.findChildViewById(rootView, id);
            if (ivWatermark == null) {
                break missingId;
            }

            id = R.id.preview_view;
            PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }

            id = R.id.sb_alpha;
            SeekBar sbAlpha = ViewBindings.findChildViewById(rootView, id);
            if (sbAlpha == null) {
                break missingId;
            }

            // Reached only when all seventeen child lookups succeeded; the root is cast a second
            // time for the rootView field, giving the same object as layout.
            return new CameraLayoutBinding((ConstraintLayout) rootView, cameraCanvas, layout,
                    flAlpha, ivAlpha, ivAudio, ivCameraSwitch, ivCheck, ivCollection, ivHide,
                    ivLock, ivRecommendedScenarios, ivSwapDown, ivSwapUp, ivVideo, ivVip,
                    ivWatermark, previewView, sbAlpha);
        }
        // Turns the numeric ID into its full resource name, of the form package:id/entry, so the
        // message shows an entry such as id/sb_alpha instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException whose message text is the only indication
        // of which view was absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
