/*
 * A slide-up panel for editing a widget's look. The constructor builds a white rounded sheet
 * (rlRun) holding an app icon and name header, a close button, a preview card, a tab strip, a grid
 * list and a "change widget" bar. setData must be called before showView or hideView, because both
 * use viewOrg, vBlur and customWidgetResult. Tab taps arrive through ViewTab.DateResult and swap
 * the grid's adapter. Image picks go out through requestPer and come back through pickImageResult.
 */
package com.dranelio.launcherios.widget.widget.editwidget.custom;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.launcherios.widget.R;
import com.dranelio.launcherios.widget.adapter.AdapterAvatar;
import com.dranelio.launcherios.widget.adapter.AdapterBackground;
import com.dranelio.launcherios.widget.adapter.AdapterFonts;
import com.dranelio.launcherios.widget.custom.MyViewBlur;
import com.dranelio.launcherios.widget.custom.TextM;
import com.dranelio.launcherios.widget.custom.ViewTab;
import com.dranelio.launcherios.widget.item.ItemBackground;
import com.dranelio.launcherios.widget.itemapp.ItemWidget;
import com.dranelio.launcherios.widget.utils.MyShare;
import com.dranelio.launcherios.widget.utils.OtherUtils;
import com.dranelio.launcherios.widget.view.OnSwipeTouchListener;
import com.dranelio.launcherios.widget.view.ViewOrg;
import com.dranelio.launcherios.widget.view.page.app.ViewWidget;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;

public class ViewCustomWidget extends RelativeLayout implements ViewTab.DateResult {
    CustomWidgetResult customWidgetResult;
    final ViewTab viewTab;
    final RelativeLayout rlRun;
    final ImageView imIcon;
    final TextM tvIcon;
    final LinearLayout llAdd;
    final CardView cvPreview;
    final ImageView imPreview;
    final RecyclerView rv;
    ViewOrg viewOrg;
    /**
     * Set only by showView(ViewWidget); changeWidget treats null as editing an ItemWidget that has
     * no placed view.
     */
    ViewWidget viewWidget;
    ItemWidget itemWidget;
    MyViewBlur vBlur;
    /**
     * String resource id of the selected tab. It stays 0 until the first tap, and resource ids are
     * never 0, so the first tap is never skipped.
     */
    int key;
    private AdapterAvatar adapterAvatar;
    private AdapterFonts adapterFonts;
    private AdapterBackground adapterBackground;
    public ViewCustomWidget(Context context) {
        super(context);
        // Swiping up springs the sheet back, swiping down or tapping closes it, and vertical drags
        // move the sheet with the finger.
        setOnTouchListener(new OnSwipeTouchListener(context, new OnSwipeTouchListener.TouchResult() {
            @Override
            public void onSwipeLeft() {

            }

            @Override
            public void onSwipeRight() {

            }

            @Override
            public void onSwipeUp() {
                onCancel();
            }

            @Override
            public void onSwipeBottom() {
                hideView();
            }

            @Override
            public void onCancel() {
                // Uses the same 400 ms decelerating animation as showView, so a released drag
                // settles back to the resting place.
                rlRun.animate().translationY(0).setDuration(400).setInterpolator(new DecelerateInterpolator(1.3f)).start();
            }

            @Override
            public void onLongClick() {

            }

            @Override
            public void onClick() {
                hideView();
            }

            @Override
            public void onTouchUp() {

            }

            @Override
            public void onMoveHorizontal(float x) {

            }

            @Override
            public void onMoveVertical(float y) {
                // Negative offsets are ignored, so the sheet can be dragged down but never above
                // where it rests.
                if(y>=0) rlRun.setTranslationY(y);
            }
        }));
        // Every size is a fraction of the screen width in pixels. For example, at 1080 px the
        // sheet starts 180 px from the top and its corner radius is built from 226 px.
        final int widthS = getResources().getDisplayMetrics().widthPixels;
        rlRun = new RelativeLayout(context);
        rlRun.setBackground(OtherUtils.bgTopSearch(Color.WHITE,widthS*21/100));
        LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp3.setMargins(0, widthS/6, 0, 0);
        addView(rlRun, lp3);
        // At 1080 px, p2p is 60 (60.48 truncated) and dimAppsIcon is 86 (86.4 by integer
        // division), which gives an icon corner radius of about 20.
        final int p2p = (int) (5.6F*widthS/100);
        final int dimAppsIcon = 2*widthS/25;
        CardView cvIcon = new CardView(context);
        cvIcon.setCardElevation(widthS*1.5F/100);
        cvIcon.setRadius(42F*dimAppsIcon/180);
        // The fixed ids 599 to 603 let the RelativeLayout rules below (END_OF, BELOW, ABOVE) refer
        // to sibling views.
        cvIcon.setId(600);
        LayoutParams lpIcon = new LayoutParams(dimAppsIcon,dimAppsIcon);
        lpIcon.setMargins(p2p,p2p,p2p*3/4,widthS*3/100);
        rlRun.addView(cvIcon,lpIcon);
        imIcon = new ImageView(context);
        imIcon.setId(599);
        imIcon.setImageResource(R.drawable.icon_app_launcher);
        cvIcon.addView(imIcon,-1,-1);
        tvIcon = new TextM(context);
        tvIcon.setTextColor(Color.BLACK);
        tvIcon.setGravity(Gravity.CENTER_VERTICAL);
        tvIcon.setText(R.string.app_name);
        tvIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX,3.5F*widthS/100);
        LayoutParams lpTxtIcon = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        lpTxtIcon.addRule(RelativeLayout.END_OF,cvIcon.getId());
        // Aligning the name's top and bottom with the icon card, together with CENTER_VERTICAL
        // gravity, centres the text on the icon.
        lpTxtIcon.addRule(RelativeLayout.ALIGN_TOP,cvIcon.getId());
        lpTxtIcon.addRule(RelativeLayout.ALIGN_BOTTOM,cvIcon.getId());
        rlRun.addView(tvIcon,lpTxtIcon);
        ImageView imClose = new ImageView(context);
        imClose.setOnClickListener(v->hideView());
        imClose.setBackgroundResource(R.drawable.bg_im_close);
        imClose.setImageResource(R.drawable.ic_close_widget);
        LayoutParams lpClose = new LayoutParams(widthS*3/50,widthS*3/50);
        lpClose.addRule(RelativeLayout.ALIGN_PARENT_END);
        lpClose.setMargins(0,p2p,p2p,0);
        rlRun.addView(imClose,lpClose);

        llAdd = new LinearLayout(context);
        llAdd.setId(601);
        llAdd.setOrientation(LinearLayout.HORIZONTAL);
        llAdd.setOnClickListener(v->changeWidget());
        llAdd.setBackgroundResource(R.drawable.sel_add_widget_org);
        llAdd.setGravity(Gravity.CENTER);
        LayoutParams lpAdd = new LayoutParams(LayoutParams.MATCH_PARENT,widthS*13/100);
        // The bottom margin doubles from p2p to 2×p2p (60 to 120 at 1080 px) when
        // MyShare.isShowNavi is true.
        if(MyShare.isShowNavi(getContext())) lpAdd.setMargins(p2p,widthS*3/100,p2p,p2p*2); else lpAdd.setMargins(p2p,widthS*3/100,p2p,p2p);
        lpAdd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlRun.addView(llAdd,lpAdd);
        ImageView imEdit = new ImageView(context);
        imEdit.setImageResource(R.drawable.ic_edit);
        int dimIcon24 = (int) (widthS*4.4F/100);
        llAdd.addView(imEdit,dimIcon24,dimIcon24);
        TextM tvChage = new TextM(context);
        tvChage.setTextSize(TypedValue.COMPLEX_UNIT_PX,widthS*4F/100);
        tvChage.setTextColor(Color.WHITE);
        tvChage.setText(R.string.change_widget);
        int p8 = (int) (widthS*1.6F/100);
        tvChage.setPadding(p8,0,p8,0);
        llAdd.addView(tvChage,-2,-2);
        RelativeLayout rlPreview = new RelativeLayout(context);
        rlPreview.setId(602);
        // The preview area is half the screen width tall and sits under the icon; showView sets
        // the card's real size inside it.
        LayoutParams lpPreview = new LayoutParams(-1, widthS / 2);
        lpPreview.addRule(RelativeLayout.BELOW,cvIcon.getId());
        rlRun.addView(rlPreview,lpPreview);
        cvPreview = new CardView(context);
        cvPreview.setCardBackgroundColor(Color.WHITE);
        cvPreview.setRadius(widthS/21.6F);
        cvPreview.setCardElevation(widthS / 17F);
        rlPreview.addView(cvPreview,-2,-2);
        imPreview = new ImageView(context);
        imPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cvPreview.addView(imPreview,-1,-1);
        int p10 = widthS/50;
        viewTab = new ViewTab(context);
        viewTab.setId(603);
        viewTab.setBackground(OtherUtils.bgIcon(Color.parseColor("#eeeeee"),widthS/4F));
        LayoutParams lpTab3 = new LayoutParams(-1,widthS*11/100);
        lpTab3.addRule(RelativeLayout.BELOW,rlPreview.getId());
        lpTab3.setMargins(p10,0,p10,p10);
        rlRun.addView(viewTab,lpTab3);
        // The grid fills the space between the tab strip and the change bar; onTapItemClick
        // chooses its adapter and column count.
        rv = new RecyclerView(context);
        LayoutParams lpRv = new LayoutParams(-1,-1);
        lpRv.addRule(RelativeLayout.BELOW,viewTab.getId());
        lpRv.addRule(RelativeLayout.ABOVE,llAdd.getId());
        rlRun.addView(rv,lpRv);
    }
    private void showView(){
        final int widthS = getResources().getDisplayMetrics().widthPixels;
        // The preview is a square of 35% of the width by default. Size 8 makes it 75.7% wide by
        // 35% tall, and size 16 makes it a 45% square. At 1080 px these are 378×378, 817×378 and
        // 486×486.
        float wTmp = 3.5F*widthS/10;
        float hTmp = wTmp;
        if(itemWidget.getSizeView()==8){
            hTmp = wTmp;
            wTmp = widthS*7.57F/10;
        }else if(itemWidget.getSizeView()==16){
            wTmp = widthS*4.5F/10;
            hTmp = wTmp;
        }
        LayoutParams lpPreview = new LayoutParams((int) wTmp, (int) hTmp);
        lpPreview.addRule(RelativeLayout.CENTER_IN_PARENT);
        cvPreview.setLayoutParams(lpPreview);
        // Starts the sheet one viewOrg height below its place and slides it up, so viewOrg must
        // already be laid out with a real height.
        rlRun.setTranslationY(viewOrg.getHeight());
        rlRun.animate().translationY(0).setDuration(400).setInterpolator(new DecelerateInterpolator(1.3f)).start();
        // The blur fades in only when getPageShowReal is not 0; alpha is reset to 0 first, so a
        // repeated show fades in from clear again.
        if(viewOrg.getPageShowReal()!= 0) {
            if (vBlur.getVisibility() == View.GONE) vBlur.setVisibility(VISIBLE);
            vBlur.setAlpha(0f);
            vBlur.animate().alpha(1).setDuration(400).start();
        }

    }

    /**
     * Closes the sheet first. updateWidgetSetup runs only on the showView(ItemWidget) path, where
     * no ViewWidget was given.
     */
    public void changeWidget(){
        hideView();
        if(viewWidget==null) {
            viewOrg.updateWidgetSetup();
        }
    }
    public void hideView(){
        if(viewOrg.getPageShowReal()!= 0)vBlur.animate().alpha(0).setDuration(400).start();
        // Resets any scale, then slides the sheet down by viewOrg's height. The indexOfChild check
        // makes removal harmless if the view is already gone, but onEnd still runs after every
        // hide animation that finishes.
        rlRun.animate().scaleX(1).scaleY(1).translationY(viewOrg.getHeight()).setDuration(400).setInterpolator(new DecelerateInterpolator(1.3f)).withEndAction(() -> {
            if(viewOrg.getRlAll().indexOfChild(ViewCustomWidget.this)!=-1)viewOrg.getRlAll().removeView(ViewCustomWidget.this);
            customWidgetResult.onEnd();
            if(viewOrg.getPageShowReal()!= 0)vBlur.setVisibility(GONE);
        }).start();
    }
    public void showView(ItemWidget itemWidget){
        this.itemWidget = itemWidget;
        showView();
    }
    public void showView(ViewWidget viewWidget){
        this.viewWidget = viewWidget;
        // getApps must return an ItemWidget here, otherwise the cast throws ClassCastException.
        this.itemWidget = (ItemWidget) viewWidget.getApps();
        showView();
    }
    /**
     * Deletes the image file off the main thread, unless the path is unset or is still keep.
     * Picking a background keeps the placed widget's image, so a cancelled edit does not lose it;
     * changeWidget keeps the edited copy's image, so the file the applied edit replaced goes.
     */
    void deleteImageUnless(String path, String keep){
        // Each call that gets past this check starts its own thread; the exists check inside it
        // skips a file that is already gone.
        if(path==null||path.isEmpty()||path.equals(keep)) return;
        new Thread(() -> {
            File file = new File(path);
            if (file.exists())
                file.delete();
        }).start();
    }
    public void onBackgroundResult(int pos, ItemBackground bg){
        // A null background stands for choosing one's own image, so this asks for a picture with
        // request code 301 and the widget's size.
        if(bg==null) requestPer(301,itemWidget.getSizeView());
    }
    public void onAvatar(String path){
        // A null path asks for a picture with request code 302.
        if(path==null)requestPer(302,itemWidget.getSizeView());
    }
    public void onFont(String path){

    }
    @Override
    public void onTapItemClick(int key) {
        // Tapping the tab that is already selected does nothing.
        if(this.key==key) return;
        this.key = key;
        if(key==R.string.other||key==R.string.bg_color||key==R.string.tv_color||key==R.string.today){
            // The adapter is built once, and its boolean is taken from the tab that first created
            // it. Later taps reuse it and switch its mode through showColor or showAll. It and its
            // 5-column grid are set only when a different adapter is shown.
            if(adapterBackground==null) adapterBackground = new AdapterBackground(getContext(),key!= R.string.bg_color, (pos, bg) -> onBackgroundResult(pos,bg));
            if(rv.getAdapter()!= adapterBackground){
                rv.setAdapter(adapterBackground);
                rv.setLayoutManager(new GridLayoutManager(getContext(),5, RecyclerView.VERTICAL,false));
            }
            if(key!= R.string.bg_color) adapterBackground.showColor(); else adapterBackground.showAll();
        }else if(key==R.string.font||key==R.string.font_2){
            // Fonts use a 3-column grid and are reassigned on every change of tab; the adapter
            // itself is kept after the first build.
            if(adapterFonts==null) adapterFonts = new AdapterFonts(getContext(),"AG", fontName -> onFont(fontName));
            rv.setAdapter(adapterFonts);
            rv.setLayoutManager(new GridLayoutManager(getContext(),3,RecyclerView.VERTICAL,false));
        }else if(key==R.string.avatar){
            // Avatars use a 5-column grid; the adapter is created once and calls back into
            // onAvatar.
            if(adapterAvatar==null) adapterAvatar = new AdapterAvatar(getContext(),this::onAvatar);
            rv.setAdapter(adapterAvatar);
            rv.setLayoutManager(new GridLayoutManager(getContext(),5,RecyclerView.VERTICAL,false));
        }

    }
    public void pickImageResult(String path,int requestCode){
        // Request code 299 always counts as an avatar, whatever tab is open. Other results are
        // routed by the current tab, and any tab other than bg_color or avatar ignores them.
        if(requestCode==299)onAvatar(path);
        else if(this.key==R.string.bg_color){
            // The picked path is wrapped as a background with position 0 and a null first
            // argument.
            onBackgroundResult(0,new ItemBackground(null,path));
        }else if(this.key==R.string.avatar){
            onAvatar(path);
            // Besides applying the avatar, the picked image is added to the avatar list when that
            // adapter exists.
            if(adapterAvatar!=null)adapterAvatar.onAddImage(path);
        }
    }
    public void requestPer(int requestCode,int sizeView){
        // Android 10+ picks images without the storage permission
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            customWidgetResult.onPickImage(requestCode, sizeView);
        }else{
            // Below Android 10, the app asks for WRITE_EXTERNAL_STORAGE through Dexter first.
            // Granting it starts the pick; denying it only shows a toast.
            Dexter.withContext(getContext())
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            customWidgetResult.onPickImage(requestCode, sizeView);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Continues the request without showing an explanation, so the system
                            // dialog appears again.
                            token.continuePermissionRequest();
                        }
                    }).check();
        }
    }
    /**
     * Must run before showView or hideView, because those dereference all three fields.
     */
    public void setData(ViewOrg viewOrg,MyViewBlur vBlur,CustomWidgetResult rs){
        this.viewOrg = viewOrg;
        this.vBlur = vBlur;
        this.customWidgetResult = rs;
    }

    /**
     * Passes the tab labels and registers this view as the tab callback, so taps reach
     * onTapItemClick.
     */
    void setTextToTab(int[] txt) {
        viewTab.setData(txt,this);
    }
}
