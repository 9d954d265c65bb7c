/*
 * Binds the activity_edit_content layout to typed fields, including a nested CameraLayoutBinding
 * for the camera panel inside it. inflate builds the tree, with or without a parent, and passes
 * the root to bind. bind resolves the camera child first, binds it as its own layout, then looks
 * up twenty-seven more views in a fixed order. Any absent view, inside or outside the camera
 * panel, ends binding with a NullPointerException naming that view's resource ID. getRoot exposes
 * the ConstraintLayout root for the caller to display.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garderel.hello.R;

/**
 * Fields are final and set once; cameraLayout is itself a full binding, so the panel's views are
 * reached as cameraLayout.previewView and so on rather than through fields here.
 */
public final class EditContentBinding {
    public final ConstraintLayout rootView;

    /**
     * Built from the child with the camera ID, which becomes cameraLayout.rootView; that child
     * must be a ConstraintLayout because CameraLayoutBinding.bind casts it.
     */
    public final CameraLayoutBinding cameraLayout;

    public final CheckBox cbBackground;

    public final CheckBox cbCharacter;

    public final CheckBox cbMaterialLibrary;

    public final CheckBox cbStickers;

    public final CheckBox cbTemplateLibrary;

    public final CheckBox cbTimbre;

    /**
     * Looked up like any other view; this binding only finds it and does not add or manage
     * fragments in it.
     */
    public final FragmentContainerView fragmentContainerView;

    public final AppCompatImageView ivAmplify;

    public final AppCompatImageView ivClose;

    public final AppCompatImageView ivNextStep;

    public final AppCompatImageView ivPreview;

    public final AppCompatImageView ivPreviousStep;

    public final AppCompatImageView ivStartLive;

    public final ShapeableImageView ivUserAvatar;

    public final LinearLayout linearLayout;

    public final LinearLayout relativeLayout;

    public final RelativeLayout relativeLayout2;

    public final RelativeLayout relativeLayout3;

    public final TextView tvExportVideo;

    public final TextView tvLayer;

    public final TextView tvLiveContent;

    public final TextView tvLiveTime;

    public final TextView tvMyMaterials;

    public final TextView tvMyTemplate;

    public final TextView tvResolution;

    public final TextView tvScene;

    public final TextView tvTitle;

    /**
     * Parameter order must match the positional call at the end of bind; many neighbouring
     * parameters share a type, so swapped arguments would still compile and mix up the fields.
     */
    public EditContentBinding(
            ConstraintLayout rootView,
            CameraLayoutBinding cameraLayout,
            CheckBox cbBackground,
            CheckBox cbCharacter,
            CheckBox cbMaterialLibrary,
            CheckBox cbStickers,
            CheckBox cbTemplateLibrary,
            CheckBox cbTimbre,
            FragmentContainerView fragmentContainerView,
            AppCompatImageView ivAmplify,
            AppCompatImageView ivClose,
            AppCompatImageView ivNextStep,
            AppCompatImageView ivPreview,
            AppCompatImageView ivPreviousStep,
            AppCompatImageView ivStartLive,
            ShapeableImageView ivUserAvatar,
            LinearLayout linearLayout,
            LinearLayout relativeLayout,
            RelativeLayout relativeLayout2,
            RelativeLayout relativeLayout3,
            TextView tvExportVideo,
            TextView tvLayer,
            TextView tvLiveContent,
            TextView tvLiveTime,
            TextView tvMyMaterials,
            TextView tvMyTemplate,
            TextView tvResolution,
            TextView tvScene,
            TextView tvTitle) {
        this.rootView = rootView;
        this.cameraLayout = cameraLayout;
        this.cbBackground = cbBackground;
        this.cbCharacter = cbCharacter;
        this.cbMaterialLibrary = cbMaterialLibrary;
        this.cbStickers = cbStickers;
        this.cbTemplateLibrary = cbTemplateLibrary;
        this.cbTimbre = cbTimbre;
        this.fragmentContainerView = fragmentContainerView;
        this.ivAmplify = ivAmplify;
        this.ivClose = ivClose;
        this.ivNextStep = ivNextStep;
        this.ivPreview = ivPreview;
        this.ivPreviousStep = ivPreviousStep;
        this.ivStartLive = ivStartLive;
        this.ivUserAvatar = ivUserAvatar;
        this.linearLayout = linearLayout;
        this.relativeLayout = relativeLayout;
        this.relativeLayout2 = relativeLayout2;
        this.relativeLayout3 = relativeLayout3;
        this.tvExportVideo = tvExportVideo;
        this.tvLayer = tvLayer;
        this.tvLiveContent = tvLiveContent;
        this.tvLiveTime = tvLiveTime;
        this.tvMyMaterials = tvMyMaterials;
        this.tvMyTemplate = tvMyTemplate;
        this.tvResolution = tvResolution;
        this.tvScene = tvScene;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the root received by bind, already cast to ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so nothing is attached and the root's layout_ attributes produce no
     * LayoutParams until the view is added somewhere.
     */
    public static EditContentBinding inflate(LayoutInflater inflater) {
         return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent because addView is called on it; with
     * attachToParent false, parent may be null and only shapes the root's LayoutParams.
     */
    public static EditContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
         // Passing false keeps the inflater from attaching, so the addView below is the single
         // place the root joins parent.
         View root = inflater.inflate(R.layout.activity_edit_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // As in the other inflate path, a bind failure happens after the root has already been
        // added to parent.
        return bind(root);
    }

    /**
     * Binds the camera panel first, then the remaining views of this layout in a fixed order; only
     * the first absent view is reported. The final cast requires a ConstraintLayout root.
     */
    public static EditContentBinding bind(View rootView) {
        // A missing view breaks out with its ID for the error below.
        int id;
        missingId: {
            // The camera child is checked here only for presence; its type is left as View because
            // CameraLayoutBinding.bind does the typed lookups beneath it.
            id = R.id.camera;
            View camera = ViewBindings.findChildViewById(rootView, id);
            if (camera == null) {
                break missingId;
            }
            // Errors from the nested bind propagate unchanged, so a missing camera_layout or
            // sb_alpha inside the panel surfaces with that inner ID before any lookup below runs.
            // The nested lookups search only beneath camera, so the panel's views must sit inside
            // it.
            CameraLayoutBinding cameraLayout = CameraLayoutBinding.bind(camera);

            // From here on the order of lookups decides which ID is named: with cb_stickers and
            // tv_title both absent, the error names cb_stickers.
            id = R.id.cb_background;
            CheckBox cbBackground = ViewBindings.findChildViewById(rootView, id);
            if (cbBackground == null) {
                break missingId;
            }

            id = R.id.cb_character;
            CheckBox cbCharacter = ViewBindings.findChildViewById(rootView, id);
            if (cbCharacter == null) {
                break missingId;
            }

            id = R.id.cb_material_library;
            CheckBox cbMaterialLibrary = ViewBindings.findChildViewById(rootView, id);
            if (cbMaterialLibrary == null) {
                break missingId;
            }

            id = R.id.cb_stickers;
            CheckBox cbStickers = ViewBindings.findChildViewById(rootView, id);
            if (cbStickers == null) {
                break missingId;
            }

            id = R.id.cb_template_library;
            CheckBox cbTemplateLibrary = ViewBindings.findChildViewById(rootView, id);
            if (cbTemplateLibrary == null) {
                break missingId;
            }

            id = R.id.cb_timbre;
            CheckBox cbTimbre = ViewBindings.findChildViewById(rootView, id);
            if (cbTimbre == null) {
                break missingId;
            }

            id = R.id.fragmentContainerView;
            FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainerView == null) {
                break missingId;
            }

            id = R.id.iv_amplify;
            AppCompatImageView ivAmplify = ViewBindings.findChildViewById(rootView, id);
            if (ivAmplify == null) {
                break missingId;
            }

            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_next_step;
            AppCompatImageView ivNextStep = ViewBindings.findChildViewById(rootView, id);
            if (ivNextStep == null) {
                break missingId;
            }

            id = R.id.iv_preview;
            AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }

            id = R.id.iv_previous_step;
            AppCompatImageView ivPreviousStep = ViewBindings.findChildViewById(rootView, id);
            if (ivPreviousStep == null) {
                break missingId;
            }

            id = R.id.iv_start_live;
            AppCompatImageView ivStartLive = ViewBindings.findChildViewById(rootView, id);
            if (ivStartLive == null) {
                break missingId;
            }

            id = R.id.iv_user_avatar;
            ShapeableImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivUserAvatar == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.relativeLayout;
            LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.relativeLayout2;
            RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout2 == null) {
                break missingId;
            }

            id = R.id.relativeLayout3;
            RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout3 == null) {
                break missingId;
            }

            id = R.id.tv_export_video;
            TextView tvExportVideo = ViewBindings.findChildViewById(rootView, id);
            if (tvExportVideo == null) {
                break missingId;
            }

            id = R.id.tv_layer;
            TextView tvLayer = ViewBindings.findChildViewById(rootView, id);
            if (tvLayer == null) {
                break missingId;
            }

            id = R.id.tv_live_content;
            TextView tvLiveContent = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveContent == null) {
                break missingId;
            }

            id = R.id.tv_live_time;
            TextView tvLiveTime = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveTime == null) {
                break missingId;
            }

            id = R.id.tv_my_materials;
            TextView tvMyMaterials = ViewBindings.findChildViewById(rootView, id);
            if (tvMyMaterials == null) {
                break missingId;
            }

            id = R.id.tv_my_template;
            TextView tvMyTemplate = ViewBindings.findChildViewById(rootView, id);
            if (tvMyTemplate == null) {
                break missingId;
            }

            id = R.id.tv_resolution;
            TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
            if (tvResolution == null) {
                break missingId;
            }

            id = R.id.tv_scene;
            TextView tvScene = ViewBindings.findChildViewById(rootView, id);
            if (tvScene == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached after the camera panel and all twenty-seven lookups succeed; the cast of the
            // root to ConstraintLayout is the last check and throws ClassCastException on any
            // other root type.
            return new EditContentBinding((ConstraintLayout) rootView, cameraLayout, cbBackground, cbCharacter, cbMaterialLibrary, cbStickers, cbTemplateLibrary, cbTimbre, fragmentContainerView, ivAmplify, ivClose, ivNextStep, ivPreview, ivPreviousStep, ivStartLive, ivUserAvatar, linearLayout, relativeLayout, relativeLayout2, relativeLayout3, tvExportVideo, tvLayer, tvLiveContent, tvLiveTime, tvMyMaterials, tvMyTemplate, tvResolution, tvScene, tvTitle);
        }
        // id is the ID of the first failed lookup at this level; failures inside the camera panel
        // never reach this point because the nested bind throws its own error.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
