/*
 * Gathers the generated resource IDs the app uses into nested classes by resource type. Code then
 * writes ResourceIds.LayoutIds.collagegridlayout and the like instead of using the generated R
 * class directly. Each constant only copies the matching R field, so adding a resource means
 * defining it in the resources and adding a matching constant here.
 */
package com.alrora;

import com.bramerel.collage.stitch.pics.R;

public final class ResourceIds {
    /**
     * Drawable IDs in three numbered families, masks, grids and stickers, plus the grid
     * placeholder. Each family is numbered from 1 with no gaps.
     */
    public static final class DrawableIds {
        /**
         * Masks run from mask1 to mask35, five per line.
         */
        public static final int mask1 = R.drawable.mask1, mask2 = R.drawable.mask2, mask3 = R.drawable.mask3, mask4 = R.drawable.mask4, mask5 = R.drawable.mask5;
        public static final int mask6 = R.drawable.mask6, mask7 = R.drawable.mask7, mask8 = R.drawable.mask8, mask9 = R.drawable.mask9, mask10 = R.drawable.mask10;
        public static final int mask11 = R.drawable.mask11, mask12 = R.drawable.mask12, mask13 = R.drawable.mask13, mask14 = R.drawable.mask14, mask15 = R.drawable.mask15;
        public static final int mask16 = R.drawable.mask16, mask17 = R.drawable.mask17, mask18 = R.drawable.mask18, mask19 = R.drawable.mask19, mask20 = R.drawable.mask20;
        public static final int mask21 = R.drawable.mask21, mask22 = R.drawable.mask22, mask23 = R.drawable.mask23, mask24 = R.drawable.mask24, mask25 = R.drawable.mask25;
        public static final int mask26 = R.drawable.mask26, mask27 = R.drawable.mask27, mask28 = R.drawable.mask28, mask29 = R.drawable.mask29, mask30 = R.drawable.mask30;
        public static final int mask31 = R.drawable.mask31, mask32 = R.drawable.mask32, mask33 = R.drawable.mask33, mask34 = R.drawable.mask34, mask35 = R.drawable.mask35;
        /**
         * Grids run from grid1 to grid23. That line also carries grid_place_holder, the image
         * GridActivity shows in its preview before anything is added, and sticker1.
         */
        public static final int grid1 = R.drawable.grid1, grid2 = R.drawable.grid2, grid3 = R.drawable.grid3, grid4 = R.drawable.grid4, grid5 = R.drawable.grid5;
        public static final int grid6 = R.drawable.grid6, grid7 = R.drawable.grid7, grid8 = R.drawable.grid8, grid9 = R.drawable.grid9, grid10 = R.drawable.grid10;
        public static final int grid11 = R.drawable.grid11, grid12 = R.drawable.grid12, grid13 = R.drawable.grid13, grid14 = R.drawable.grid14, grid15 = R.drawable.grid15;
        public static final int grid16 = R.drawable.grid16, grid17 = R.drawable.grid17, grid18 = R.drawable.grid18, grid19 = R.drawable.grid19, grid20 = R.drawable.grid20;
        public static final int grid21 = R.drawable.grid21, grid22 = R.drawable.grid22, grid23 = R.drawable.grid23, grid_place_holder = R.drawable.grid_place_holder, sticker1 = R.drawable.sticker1;
        /**
         * Stickers continue from sticker1 on the line above to sticker71, five per line.
         */
        public static final int sticker2 = R.drawable.sticker2, sticker3 = R.drawable.sticker3, sticker4 = R.drawable.sticker4, sticker5 = R.drawable.sticker5, sticker6 = R.drawable.sticker6;
        public static final int sticker7 = R.drawable.sticker7, sticker8 = R.drawable.sticker8, sticker9 = R.drawable.sticker9, sticker10 = R.drawable.sticker10, sticker11 = R.drawable.sticker11;
        public static final int sticker12 = R.drawable.sticker12, sticker13 = R.drawable.sticker13, sticker14 = R.drawable.sticker14, sticker15 = R.drawable.sticker15, sticker16 = R.drawable.sticker16;
        public static final int sticker17 = R.drawable.sticker17, sticker18 = R.drawable.sticker18, sticker19 = R.drawable.sticker19, sticker20 = R.drawable.sticker20, sticker21 = R.drawable.sticker21;
        public static final int sticker22 = R.drawable.sticker22, sticker23 = R.drawable.sticker23, sticker24 = R.drawable.sticker24, sticker25 = R.drawable.sticker25, sticker26 = R.drawable.sticker26;
        public static final int sticker27 = R.drawable.sticker27, sticker28 = R.drawable.sticker28, sticker29 = R.drawable.sticker29, sticker30 = R.drawable.sticker30, sticker31 = R.drawable.sticker31;
        public static final int sticker32 = R.drawable.sticker32, sticker33 = R.drawable.sticker33, sticker34 = R.drawable.sticker34, sticker35 = R.drawable.sticker35, sticker36 = R.drawable.sticker36;
        public static final int sticker37 = R.drawable.sticker37, sticker38 = R.drawable.sticker38, sticker39 = R.drawable.sticker39, sticker40 = R.drawable.sticker40, sticker41 = R.drawable.sticker41;
        public static final int sticker42 = R.drawable.sticker42, sticker43 = R.drawable.sticker43, sticker44 = R.drawable.sticker44, sticker45 = R.drawable.sticker45, sticker46 = R.drawable.sticker46;
        public static final int sticker47 = R.drawable.sticker47, sticker48 = R.drawable.sticker48, sticker49 = R.drawable.sticker49, sticker50 = R.drawable.sticker50, sticker51 = R.drawable.sticker51;
        public static final int sticker52 = R.drawable.sticker52, sticker53 = R.drawable.sticker53, sticker54 = R.drawable.sticker54, sticker55 = R.drawable.sticker55, sticker56 = R.drawable.sticker56;
        public static final int sticker57 = R.drawable.sticker57, sticker58 = R.drawable.sticker58, sticker59 = R.drawable.sticker59, sticker60 = R.drawable.sticker60, sticker61 = R.drawable.sticker61;
        public static final int sticker62 = R.drawable.sticker62, sticker63 = R.drawable.sticker63, sticker64 = R.drawable.sticker64, sticker65 = R.drawable.sticker65, sticker66 = R.drawable.sticker66;
        public static final int sticker67 = R.drawable.sticker67, sticker68 = R.drawable.sticker68, sticker69 = R.drawable.sticker69, sticker70 = R.drawable.sticker70, sticker71 = R.drawable.sticker71;
    }

    /**
     * GridActivity uses app_name as the name of the folder that saved collages go into.
     */
    public static final class StringIds {
        public static final int app_name = R.string.app_name, interstitialAdUnitId = R.string.interstitialAdUnitId;
    }

    /**
     * GridActivity uses collagegridlayout as its content view and imageselectoptionlayout for the
     * gallery-or-camera dialog. OpenShareActivity uses openshowimagelayout.
     */
    public static final class LayoutIds {
        public static final int effects = R.layout.effects, openshowimagelayout = R.layout.openshowimagelayout, collagegridlayout = R.layout.collagegridlayout;
        public static final int imageselectoptionlayout = R.layout.imageselectoptionlayout, installDialog = R.layout.install_dialog;
    }

    /**
     * View IDs for findViewById calls. They must exist in whichever layout is searched, or the
     * lookup returns null. The share buttons, show_image_imgview, grid_rel_lay, photosortrView,
     * both gallery strips and their icons, and the save, gallery and dialog buttons are used by
     * the activities shown.
     */
    public static final class ViewIds {
        public static final int adView = R.id.adView, image = R.id.image;
        public static final int container = R.id.container, effectGallery = R.id.effectGallery;
        public static final int styleGallery = R.id.styleGallery, effectsButton = R.id.effectsButton, stylesButton = R.id.stylesButton;
        public static final int doneButton = R.id.doneButton, closeButton = R.id.closeButton, show_image_imgview = R.id.show_image_imgview;
        public static final int show_image_facebook_button = R.id.show_image_facebook_button, show_image_twitter_button = R.id.show_image_twitter_button, show_image_whatsapp_button = R.id.show_image_whatsapp_button;
        public static final int show_image_instagram_button = R.id.show_image_instagram_button, grid_rel_lay = R.id.grid_rel_lay, flyer_img_show = R.id.flyer_img_show;
        public static final int photosortrView = R.id.photosortrView, stickerGallery = R.id.stickerGallery;
        public static final int frameGallery = R.id.frameGallery, stickers_icon = R.id.stickers_icon, frame_icon = R.id.frame_icon;
        public static final int savebutton = R.id.savebutton, gallerybutton = R.id.gallerybutton, dialog_gallery_button = R.id.dialog_gallery_button;
        public static final int dialog_camera_button = R.id.dialog_camera_button, dialogMessage = R.id.dialogMessage, installButton = R.id.installButton;
        public static final int cancelButton = R.id.cancelButton;
    }

    /**
     * GridActivity opens the photo source dialog with loadDialogTheme.
     */
    public static final class StyleIds {
        public static final int loadDialogTheme = R.style.loadDialogTheme, dialogTheme = R.style.dialogTheme;
    }
}
