/*
 * Builds the mall product-list screen: a title bar with back and search buttons, three filter tabs
 * (category, sort, attribute) and a reused BaseListView for the products. User choices go out
 * through the activity's BaseDataHelp as integer action codes. Results come back through
 * onDataChange, which builds the category and attribute adapters or a banner of ads placed above
 * the list. One shared popup (alert_layout holding screen_list) shows whichever adapter belongs to
 * the tapped tab. init must run before setDataHelp, and setContext must be called before banner
 * data arrives, because the banner and its placeholder images read the stored context.
 */
package com.sylavik.mall.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseView;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.home.model.HomeAdModel;
import com.sylavik.mall.adapter.MallAttributeAdapter;
import com.sylavik.mall.adapter.MallScreenAdapter;
import com.sylavik.mall.model.AttriValueModel;
import com.sylavik.mall.model.MallTpyeModel;
import com.sylavik.model.AdModel;
import com.sylavik.util.StringUtil;
import com.sylavik.view.BannerView;
import com.sylavik.view.BannerViewPager;
import com.sylavik.view.BaseListView;
import com.sylavik.view.PercentLinearLayout;
import com.sylavik.view.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MallListView implements BaseView, View.OnClickListener,BannerViewPager.OnSimpleClickListener {

    /**
     * Codes shared with the data helper: this view sends SET_CHILD, SET_SORT, SET_ATTRIBUTE, CLOSE
     * and GO_SEARCH through sendAction, and onDataChange handles GET_CHILD and GET_ATTRIBUTE.
     */
    public static final int GO_TODETAIL = 10001;
    public static final int GET_CHILD = 10002;
    public static final int SET_SORT = 10003;
    public static final int SET_ATTRIBUTE = 10004;
    public static final int SET_CHILD = 10005;
    public static final int GET_ATTRIBUTE = 10006;
    public static final int CLOSE = 10007;
    public static final int GO_SEARCH = 10008;
    private BannerView mall_banner;
    private List<HomeAdModel> topAd;
    private MallScreenAdapter sortAdapter;
    private MallScreenAdapter mallScreenAdapter;
    private MallAttributeAdapter mallAttributeAdapter;
    /**
     * Banner entries built from topAd; each banner delivery in onDataChange appends to this list.
     */
    private List<AdModel> adModels = new ArrayList<AdModel>();
    private Animation animation;
    private Context context;
    private TextView title;
    public ImageView back;
    private LinearLayout content;
    public  BaseListView baseListView;
    private View view;
    private RelativeLayout type;
    private RelativeLayout colligate;
    private RelativeLayout screen;
    private TextView type_text;
    /**
     * Name of the chosen category; while empty, the category popup marks the all-categories entry
     * instead.
     */
    private String cname="";
    private TextView colligate_text;
    private TextView screen_text;
    private BaseActivity.BaseDataHelp dataHelp;
    private Button right_button;
    /**
     * Which content the popup currently holds: 0 category, 1 sort, 2 attribute filter; showDiglog
     * compares it with the tapped tab to decide between closing and switching.
     */
    private int alert_type = 0;
    private PercentRelativeLayout alert_layout;
    private PercentLinearLayout submit_layout;
    private ListView screen_list;
    private TextView submit_bt;
    /**
     * Set when an attribute value is toggled, reset by every showDiglog call, and read on close to
     * decide whether CLOSE is sent.
     */
    private boolean attributeChange =false;
    private Animation goneAnimation;


    @Override
    public View getView() {
        return view;
    }

    @Override
    public void init(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        view = layoutInflater.inflate(R.layout.activity_mall, viewGroup, false);
        back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) view.findViewById(R.id.title);
        content = (LinearLayout) view.findViewById(R.id.content);
        title.setText("掌上商城");
        type = (RelativeLayout) view.findViewById(R.id.type);
        colligate = (RelativeLayout) view.findViewById(R.id.colligate);
        screen = (RelativeLayout) view.findViewById(R.id.screen);
        type_text = (TextView) view.findViewById(R.id.type_text);
        colligate_text = (TextView) view.findViewById(R.id.colligate_text);
        screen_text = (TextView) view.findViewById(R.id.screen_text);
        right_button = (Button) view.findViewById(R.id.right_button);
        right_button.setText("搜索");
        right_button.setOnClickListener(this);
        type.setOnClickListener(this);
        colligate.setOnClickListener(this);
        screen.setOnClickListener(this);
        try
        {
            // Both reflective exceptions are only logged, which leaves baseListView null, and
            // setDataHelp and the banner code both dereference it.
            baseListView =(BaseListView)BaseListView.class.newInstance();
            baseListView.init(layoutInflater,viewGroup);
            content.addView(baseListView.getView());
            // The list's own search bar and header are hidden; this screen supplies its own title
            // bar and a search button in right_button.
            baseListView.dismissSeachBar();
            baseListView.dismissHead();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The sort adapter is built here, so the sort tab has rows before any data arrives from
        // the helper.
        initSortData();
        animation = AnimationUtils.loadAnimation(MainApplication.getContext(), R.anim.screen);
        goneAnimation = AnimationUtils.loadAnimation(MainApplication.getContext(), R.anim.screen_gone);
        // When the gone animation ends, the popup is hidden; alert_layout is only looked up by the
        // first showDiglog call.
        goneAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                alert_layout.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
        this.dataHelp = dataHelp;
        // Relies on init having created baseListView.
        baseListView.setDataHelp(dataHelp);
    }

    @Override
    public void onDataChange(int tag, Object data) {

        switch (tag) {
            case GET_CHILD:
                // Data must be an ArrayList of MallTpyeModel; each row's tag is its model. A row
                // click sends SET_CHILD with the model id, shows the name padded with four spaces
                // on the tab and hides the popup. It also stores the name in cname and checkText,
                // so the row stays marked when the popup reopens.
                mallScreenAdapter = new MallScreenAdapter((ArrayList<MallTpyeModel>) data);

                mallScreenAdapter.onclickListenter = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MallTpyeModel mallTpyeModel = (MallTpyeModel) v.getTag();
                        dataHelp.sendAction(SET_CHILD, mallTpyeModel.id);
                        type_text.setText(mallTpyeModel.cname + "    ");
                        alert_layout.setVisibility(View.GONE);
                        cname =mallTpyeModel.cname;
                        mallScreenAdapter.checkText =mallTpyeModel.cname;
                    }
                };

                // Example: before any choice, cname is "" and "全部分类" is marked; after the user
                // picks a category, a later GET_CHILD marks that category's name instead.
                if(StringUtil.isEmpty(cname)){
                    mallScreenAdapter.checkText ="全部分类";
                }else{
                    mallScreenAdapter.checkText =cname;
                }
                break;
            case GET_ATTRIBUTE:
                // Each click flips isCheck and sends the whole model, not just an id. The popup
                // stays open, and the flag makes the later close send CLOSE.
                mallAttributeAdapter = new MallAttributeAdapter((ArrayList<AttriValueModel>) data);
                mallAttributeAdapter.onclickListenter = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AttriValueModel valueModel = (AttriValueModel) v.getTag();
                        valueModel.isCheck =!valueModel.isCheck;
                        dataHelp.sendAction(SET_ATTRIBUTE, valueModel);
                        mallAttributeAdapter.notifyDataSetChanged();
                        attributeChange = true;
                    }
                };
                break;
            // Banner data is a list of HomeAdModel. Only img is copied into each AdModel, and each
            // delivery adds another header view to the list.
            case 400050:
                mall_banner = new BannerView(getContext());
                baseListView.actualListView.addHeaderView(mall_banner);
                topAd = (List<HomeAdModel>) data;
                for(HomeAdModel homeAdModel: topAd){
                    AdModel adModel = new AdModel();
                    adModel.img =homeAdModel.img;
                    adModels.add(adModel);
                }

                initAdView(adModels);
                break;

            // Selects a category from a HomeAdModel's link_id and link_name, like a row click but
            // without touching the popup. If GET_CHILD has not arrived yet, an empty adapter is
            // created so checkText has somewhere to live; a later GET_CHILD rebuilds the adapter
            // from cname.
            case 400051:
                if (mallScreenAdapter == null) {
                    mallScreenAdapter = new MallScreenAdapter(new ArrayList<MallTpyeModel>());
                }
                HomeAdModel homeAdModel = (HomeAdModel) data;
                dataHelp.sendAction(SET_CHILD, homeAdModel.link_id);
                type_text.setText(homeAdModel.link_name + "    ");
                cname =homeAdModel.link_name;
                mallScreenAdapter.checkText =homeAdModel.link_name;
                break;
        }
    }

    @Override
    public void onDestroyV() {

    }

    @Override
    public void onStopV() {

    }

    @Override
    public void onReStartV() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type:
                showDiglog(0);
                break;
            case R.id.colligate:
                showDiglog(1);
                break;
            case R.id.screen:
                showDiglog(2);
                break;
            // Tapping the dim backdrop or the submit button closes the popup. CLOSE goes out only
            // if an attribute was toggled since the popup was last opened.
            case R.id.alert_layout:
            case R.id.submit_bt:
                alert_layout.setVisibility(View.GONE);
                if(attributeChange)
                    dataHelp.sendAction(CLOSE,null);

                break;
            case R.id.back:
                // Back is handed to the helper as action 200001 rather than finishing anything
                // here.
                dataHelp.sendAction(200001, null);
                break;
            case R.id.right_button:
                dataHelp.sendAction(GO_SEARCH, null);
                break;
        }
    }
    /**
     * The first call only prepares the popup, so it does not open it. Later calls toggle or
     * switch: with the popup open on sort (1), tapping sort again closes it, while tapping
     * category (0) swaps in the category adapter and keeps it open. attributeChange is cleared on
     * every call, including the one that closes.
     */
    private void showDiglog(int type) {
        attributeChange =false;
        if (alert_layout == null) {
            // first call only looks up the popup views
            alert_layout = (PercentRelativeLayout) view.findViewById(R.id.alert_layout);
            alert_layout.setOnClickListener(this);
            submit_layout = (PercentLinearLayout) view.findViewById(R.id.submit_layout);
            screen_list = (ListView) view.findViewById(R.id.screen_list);
            submit_bt = (TextView) view.findViewById(R.id.submit_bt);
            submit_bt.setOnClickListener(this);
        } else if (alert_layout.getVisibility() != View.GONE && alert_type == type) {
            if (alert_type == type)
                alert_layout.setVisibility(View.GONE);
        } else {
            alert_type = type;
            switch (type) {
                case 0:
                    if (mallScreenAdapter != null) {
                        screen_list.setAdapter(mallScreenAdapter);
                    } else {
                        // A null adapter empties the list, so a tab whose data has not arrived
                        // does not show the previous tab's rows.
                        screen_list.setAdapter(null);
                    }
                    screen_list.setVisibility(View.VISIBLE);
                    submit_layout.setVisibility(View.GONE);
                    break;
                case 1:
                    if (sortAdapter != null) {
                        screen_list.setAdapter(sortAdapter);
                    } else {
                        screen_list.setAdapter(null);
                    }

                    screen_list.setVisibility(View.VISIBLE);
                    submit_layout.setVisibility(View.GONE);
                    break;
                case 2:
                    if (mallAttributeAdapter != null) {
                        screen_list.setAdapter(mallAttributeAdapter);
                    } else {
                        screen_list.setAdapter(null);
                    }

                    screen_list.setVisibility(View.VISIBLE);
                    // Only the attribute tab shows the submit bar, because its rows toggle without
                    // closing the popup.
                    submit_layout.setVisibility(View.VISIBLE);
                    break;
            }
            if (alert_layout.getVisibility() == View.GONE) {
                alert_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fixed sort choices; each id is passed unchanged as the SET_SORT value, and the label
     * replaces the text on the colligate tab.
     */
    private void initSortData() {

        ArrayList<MallTpyeModel> babyProductsTpyeModels = new ArrayList<>();
        MallTpyeModel babyProductsTpyeModel1 = new MallTpyeModel();
        babyProductsTpyeModel1.cname = "默认";
        babyProductsTpyeModel1.id = "0_0";
        babyProductsTpyeModels.add(babyProductsTpyeModel1);
        MallTpyeModel babyProductsTpyeModel = new MallTpyeModel();
        babyProductsTpyeModel.cname = "销量降序";
        babyProductsTpyeModel.id = "1_1";
        babyProductsTpyeModels.add(babyProductsTpyeModel);
        MallTpyeModel babyProductsTpyeModel5 = new MallTpyeModel();
        babyProductsTpyeModel5.cname = "价格升序";
        babyProductsTpyeModel5.id = "2_0";
        babyProductsTpyeModels.add(babyProductsTpyeModel5);
        MallTpyeModel babyProductsTpyeModel2 = new MallTpyeModel();
        babyProductsTpyeModel2.cname = "价格降序";
        babyProductsTpyeModel2.id = "2_1";
        babyProductsTpyeModels.add(babyProductsTpyeModel2);
        MallTpyeModel babyProductsTpyeModel3 = new MallTpyeModel();
        babyProductsTpyeModel3.cname = "评价降序";
        babyProductsTpyeModel3.id = "3_1";
        babyProductsTpyeModels.add(babyProductsTpyeModel3);

        sortAdapter = new MallScreenAdapter(babyProductsTpyeModels);
        sortAdapter.onclickListenter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MallTpyeModel mallTpyeModel = (MallTpyeModel) v.getTag();
                dataHelp.sendAction(SET_SORT, mallTpyeModel.id);
                colligate_text.setText(mallTpyeModel.cname + "    ");
                alert_layout.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public void setOnSimpleClickListenr(int position) {
        // Position indexes topAd because the banner entries were built from topAd in the same
        // order; the full model is sent as action 400034.
        HomeAdModel adModel =topAd.get(position);
        dataHelp.sendAction(400034,adModel);
    }
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Builds parallel arrays: one image URL and one placeholder drawable per ad, for example three
     * ads give two arrays of length three. A null or empty list returns without touching the
     * banner.
     */
    public void initAdView(List<AdModel> ads) {
        if (ads != null && ads.size() > 0) {
            BitmapDrawable[] imgPoster = new BitmapDrawable[ads.size()];
            String[] urls = new String[ads.size()];

            for (int i = 0; i < ads.size(); i++) {
                AdModel ad = ads.get(i);
                urls[i] =ad.img;
                imgPoster[i] = getBitmapDrawable(R.drawable.bg_default_43);
            }
            mall_banner.setImgUrls(urls);
            mall_banner.setData(imgPoster, this,true);
        } else {
            return;
        }
    }


    private BitmapDrawable getBitmapDrawable(int resID) {
        // Needs a non-null context from setContext, and the cast assumes the resource decodes to a
        // bitmap drawable.
        Drawable mDrawable = getContext().getResources().getDrawable(resID);
        return (BitmapDrawable) mDrawable;
    }

}
