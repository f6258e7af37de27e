/*
 * Builds and drives a pull-to-refresh list screen: a title bar, an optional row of menu tabs, an
 * optional ad banner, a slide-down search bar and a ListView inside a PtrFrameLayout. User
 * gestures (pull, scroll to the bottom, tab tap, item tap, search, back) become sendAction calls
 * on the BaseDataHelp given through setDataHelp. Results come back through onDataChange, keyed by
 * the same integer codes. The adapter is picked from a string in the result Bundle and is shared
 * by the scroll, paging and refresh code. init must run first because every view field is looked
 * up from the inflated root, and setDataHelp must come before the first refresh, which initView
 * schedules 100 ms later.
 */
package com.sylavik.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.Interactive.adapter.InteractiveAdapter;
import com.sylavik.Interactive.adapter.InteractiveCommentAdapter;
import com.sylavik.adapter.ArticleAdapter;
import com.sylavik.adapter.CommentAdapter;
import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseListAdapter;
import com.sylavik.base.BaseView;
import com.sylavik.brand.adapter.BrandAdapter;
import com.sylavik.company.adapter.CompanyAdapter;
import com.sylavik.company.adapter.CompanyGoodAdapter;
import com.sylavik.company.adapter.CompanyMessageAdapter;
import com.sylavik.exhibition.adapter.ExhibitionAdapter;
import com.sylavik.group.adapter.GroupGoodAdapter;
import com.sylavik.guojipigeshangchegn.context.MainApplication;
import com.sylavik.guojipigeshangchegn.context.R;
import com.sylavik.home.adapter.ActivityGoodsAdapter;
import com.sylavik.home.adapter.MyShoppingCarAdapter;
import com.sylavik.mall.adapter.GoodCommentAdapter;
import com.sylavik.mall.adapter.MallGoodsAdapter;
import com.sylavik.model.AdModel;
import com.sylavik.model.CloumnModel;
import com.sylavik.more.adapter.HelpCenterAdapter;
import com.sylavik.selloffer.adapter.SellOfferAdapter;
import com.sylavik.user.adapter.MyCollectAdapter;
import com.sylavik.user.adapter.MyCommentAdapter;
import com.sylavik.user.adapter.OrderAdapter;
import com.sylavik.user.adapter.ReceivingAddressAdapter;
import com.sylavik.util.LocalDisplay;
import com.sylavik.vote.adapter.VoteAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BaseView so a host can embed the screen through getView, and acts as its own click
 * listener for the back button and the search text.
 */
@SuppressLint("NewApi") public class BaseListView implements BaseView, View.OnClickListener {

    /**
     * Codes used in both directions: sendAction sends a code and onDataChange receives the answer
     * under the same code, as with GET_DATA_LIST_MORE. SEARCH equals 500001, which the search bar
     * sends with query text, but onDataChange treats an incoming 500001 as an ad list.
     */
    public static final int GET_MENU_LIST = 400001;
    public static final int GET_DATA_LIST = 400002;
    public static final int CHANGE_MENU = 400003;
    public static final int GET_DATA_LIST_MORE = 400004;
    public static final int ITEM_CLICK = 400005;
    public static final int REFRESH_LIST = 400006;
    public static final int SEARCH = 500001;
    public static final int GET_DATA_LIST_ERROR = 400008;
    public static final int GET_ITEM_ERROR = 400009;
    public static final int GET_DATA_LIST_MORE_ERROR = 400010;

    /**
     * Bundle key whose string value getAdapter matches to choose the adapter class; the rows
     * themselves are read from the "data" key of the same Bundle.
     */
    public static final String ADAPTER_TYPE = "adapterType";

    protected PtrFrameLayout mPtrFrameLayout;
    public ListView actualListView;
    private View view;
    /**
     * Null until the first GET_DATA_LIST or REFRESH_LIST result arrives; GET_DATA_LIST replaces it
     * every time, REFRESH_LIST only when it is still null.
     */
    private BaseListAdapter adapter;
    private PercentLinearLayout text_menu_list;
    /**
     * Stays -1 until getMenuList sets it to 0 together with menuList, so
     * menuList.get(selectMenuItem) is only reached once both are set.
     */
    private int selectMenuItem = -1;
    private BaseActivity.BaseDataHelp dataHelp;
    private List<CloumnModel> menuList;
    /**
     * Allows only one load-more request at a time: cleared when GET_DATA_LIST_MORE is sent and set
     * again when the GET_DATA_LIST_MORE result arrives.
     */
    private boolean isGetMoreReturn = true;
    public boolean isShowSearchBar = false;
    /**
     * Public so a caller can restyle the tabs before the menu is built; an unselected background
     * of 0 makes tabs draw with no background at all.
     */
    public int menu_select_backgroud = R.drawable.menu_checked;
    public int menu_select_text_color = R.color.menu_select;
    public int menu_no_select_backgroud = R.drawable.menu_no_checked;
    public int menu_no_select_text_color = R.color.menu_no_select;
    private LinearLayout search_bar_ll;
    private EditText search_edt;
    /**
     * Turned off by an empty page or GET_DATA_LIST_MORE_ERROR, and on again only by a REFRESH_LIST
     * result, so paging stops until the next pull.
     */
    private boolean hasMore = true;
    private ImageView search_icon;
    private TextView search_tv;
    private ViewStub adViewStub;
    private AdView adView;
    /**
     * Passed to the AdView constructor, so it must be set before the ad list arrives.
     */
    public boolean showTitle = false ;


    @Override
    public View getView() {
        return view;
    }

    @Override
    public void init(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the host must add getView() to its own parent.
        view = layoutInflater.inflate(R.layout.activity_text_menu, viewGroup, false);
        initView();
    }


    public void dismissHead() {
        // Hides the title bar container by its id in the com.yun.check R class.
        view.findViewById(com.yun.check.R.id.head).setVisibility(View.GONE);
    }

    public void setBackGround(int bgId) {
        // bgId is a color resource id, resolved through the application's resources; a drawable id
        // would not work here.
        view.findViewById(R.id.list_layout).
                setBackgroundColor(MainApplication.getAppInstance().getResources().getColor(bgId));

    }

    public void removeOnItemClickListenter() {
        // Undoes needOnItemClickListenter, so item taps stop sending ITEM_CLICK.
        actualListView.setOnItemClickListener(null);
    }

    public void dismissRefresh() {
        // Replaces the refresh handler with one that never allows a pull, so pulling no longer
        // sends REFRESH_LIST.
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
    }


    public void initView() {
        // The layout must contain ids defined in the R classes of the other packages used here, or
        // these lookups return null and setOnClickListener fails.
        title = (TextView) view.findViewById(com.lib.umshare.R.id.title); //标题
        back = (ImageView) view.findViewById(com.example.httpbase.R.id.back); //返回键
        back.setOnClickListener(this);

        text_menu_list = (PercentLinearLayout) view.findViewById(R.id.text_menu_list); //列表顶部的menu栏
        actualListView = (ListView) view.findViewById(R.id.actualListView); //列表


        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.material_style_ptr_frame);

        // header
        final MaterialHeader header = new MaterialHeader(MainApplication.getContext()); //Material Design风格的下拉刷新的View
        int[] colors = MainApplication.getAppInstance().getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the full width and is as
        // tall as its content, with 10 px margins above and below.
        PtrFrameLayout.LayoutParams params = new PtrFrameLayout.LayoutParams(-1, -2);
        params.setMargins(0, 10, 0, 10);
        header.setLayoutParams(params);
        header.setPadding(0, LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrameLayout);


        mPtrFrameLayout.setLoadingMinTime(1000);//设置下拉刷新Loading时最小停留时间
        mPtrFrameLayout.setDurationToCloseHeader(1500); //设置收起刷新布局的时间
        mPtrFrameLayout.setHeaderView(header);
        // Registering the header as a UI handler lets it follow pull progress and the refresh
        // state.
        mPtrFrameLayout.addPtrUIHandler(header);

        // The first load runs 100 ms after setup: autoRefresh calls onRefreshBegin, which sends
        // REFRESH_LIST, so dataHelp has to be set by then.
        mPtrFrameLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 100); //自动触发下拉刷新

        // Forces the spinner closed at 2000 ms whether or not a REFRESH_LIST result has arrived.
        mPtrFrameLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrFrameLayout.refreshComplete();
            }
        }, 2000);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // With rows present, a pull is allowed only when row 0 is the first visible row
                // and its top is not above the list. Position 0 makes the product 0, so the test
                // is -top <= 0. Example: scrolled 30 px into row 0 gives top -30, and 0 - (-30) =
                // 30 > 0, so no refresh. With no adapter or no rows, a pull is always allowed.
                if (adapter != null && adapter.getCount() != 0) {
                    return actualListView.getFirstVisiblePosition() == 0
                            && actualListView.getChildAt(0) != null
                            && actualListView.getFirstVisiblePosition() * actualListView.getChildAt(0).getHeight()
                                    - actualListView.getChildAt(0).getTop() <= 0;
                } else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Sends the selected tab's CloumnModel, or null when getMenuList has never run.
                dataHelp.sendAction(REFRESH_LIST,
                        menuList != null ? menuList.get(selectMenuItem) : null);
            }
        }); //刷新事件，显示刷新界面以及实现刷新逻辑

        actualListView.setOnScrollListener(new AbsListView.OnScrollListener() { //ListView滚动时监听，同时加载更多
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops and images were turned off, they are turned back on. The
                // list is shallow-cloned with ArrayList.clone and set again, so every visible row
                // rebinds, this time with images.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (adapter != null && !adapter.isLoadImage && adapter.getData() != null) {
                        adapter.isLoadImage = true;
                        ArrayList ad = (ArrayList) adapter.getData().clone();
                        adapter.setAdapter(ad);
                        adapter.notifyDataSetChanged();
                    }

                    // Subtracting the header views turns the ListView position into a data index.
                    // Example: 20 rows, 1 header, last visible position 20 gives 19, which equals
                    // 20 - 1 and can start a load.
                    int lastVisiable = actualListView.getLastVisiblePosition() - actualListView.getHeaderViewsCount();
                    int itemCount = adapter.getCount() - 1;
                    Log.e(getClass().getSimpleName(), "LastVisible-->" + lastVisiable + "\ngetCount-->" + itemCount);
                    // All of these must hold: the last row is visible, hasMore, the adapter still
                    // shows a progress row, and no earlier request is waiting.
                    if (adapter != null && lastVisiable == itemCount
                            && hasMore && adapter.isShowProgressBar && isGetMoreReturn) {
                        if (adapter != null) {
                            adapter.showProgressBar();
                        }
                        isGetMoreReturn = false;
                        dataHelp.sendAction(GET_DATA_LIST_MORE,
                                menuList != null ? menuList.get(selectMenuItem) : null);
                    }
                } else {
                    // While the list is moving, image loading is off so rows bind without images
                    // until it is idle again.
                    adapter.isLoadImage = false;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // A position index is at most totalItemCount - 1, so this test holds on every
                // scroll callback and the progress bar is hidden each time while an adapter is
                // set.
                if (actualListView.getLastVisiblePosition() != totalItemCount && adapter != null) {
                    adapter.dismissProgressBar();
                }
            }
        });


        // An empty BitmapDrawable as selector draws nothing, so rows get no pressed or selected
        // highlight.
        actualListView.setSelector(new BitmapDrawable());

        // The stub is inflated only when initAdView gets a non-empty ad list.
        adViewStub = (ViewStub) view.findViewById(R.id.adViewStub);

        search_bar_ll = (LinearLayout) view.findViewById(R.id.search_bar_ll);
        search_edt = (EditText) view.findViewById(R.id.search_edt);
        // The search icon shows by default; setRightButton, setRightTextButton and
        // setRightButtonGone hide it again.
        initDefualtRightButton();


        search_icon = (ImageView) view.findViewById(R.id.search_icon);
        search_tv = (TextView) view.findViewById(R.id.search_tv);
        search_tv.setOnClickListener(this);
    }

    private TextView title; //标题
    private ImageView back; //返回键

    /**
     * Works only after init, since title is found in initView.
     */
    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    public void needOnItemClickListenter() {
        // Not set by default; a caller opts in. Tapping a position at or past the data size, such
        // as a trailing progress row, sends nothing.
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //ListView 的item 点击监听

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < adapter.getData().size()) { //item点击事件，可以获取当前item的数据
                    dataHelp.sendAction(ITEM_CLICK, adapter.getItem(position));
                }
            }
        });
    }

    /**
     * These setters write to the current adapter only. Called before the data arrives, they do
     * nothing, and a GET_DATA_LIST result builds a new adapter without them, so set them again
     * after each such result.
     */
    public void setOnItemClickListenter(View.OnClickListener listenter) {
        if (adapter != null) {
            adapter.onclickListenter = listenter;
        }
    }

    public void setButtonClickListenter(View.OnClickListener listenter) {
        if (adapter != null) {
            adapter.buttonClickListenter = listenter;
        }
    }

    public void setButtonClickListenterTwo(View.OnClickListener listenter) {
        if (adapter != null) {
            adapter.buttonClickListenter1 = listenter;
        }
    }

    public void setonCheckClickListenter(View.OnClickListener listenter) {
        if (adapter != null) {
            adapter.checkOnclickListenter = listenter;
        }
    }

    @Override
    public void setDataHelp(BaseActivity.BaseDataHelp dataHelp) {
        this.dataHelp = dataHelp;
    }

    @Override
    public void onDataChange(int type, Object value) {
        switch (type) {
            case GET_MENU_LIST: //获取menu的列表
                getMenuList((CloumnModel) value);
                break;
            case GET_DATA_LIST: //取数据
                // An unknown ADAPTER_TYPE makes getAdapter return null, and the list is then left
                // with no adapter.
                adapter = getAdapter((Bundle) value);
                actualListView.setAdapter(adapter);
                break;
            case GET_DATA_LIST_MORE: //取数据(更多)
                // The flag is reset first so the next bottom scroll can ask again; then the
                // progress row and any refresh spinner are closed.
                isGetMoreReturn = true;
                if (adapter != null)
                    adapter.dismissProgressBar();
                mPtrFrameLayout.refreshComplete();
                // A non-empty page is appended. A null or empty page marks the end: the progress
                // row is disabled and hasMore is cleared, so scrolling asks for nothing more until
                // REFRESH_LIST.
                if ((ArrayList) ((Bundle) value).getParcelableArrayList("data") != null && ((Bundle) value).getParcelableArrayList("data").size() > 0) {
                    adapter.addData(((Bundle) value).getParcelableArrayList("data"));
                } else {//没有数据的时候，或者服务端没返回的时候
                    adapter.isShowProgressBar = false;
                    hasMore = false;
                    if (adapter != null)
                        adapter.dismissProgressBar();

                }
                adapter.notifyDataSetChanged();
                break;

            case REFRESH_LIST: //下拉刷新
                // A refresh turns paging back on. A first result builds the adapter from
                // ADAPTER_TYPE; later results keep the adapter class and only swap its data.
                hasMore = true;
                mPtrFrameLayout.refreshComplete();
                if (adapter == null) {
                    adapter = getAdapter((Bundle) value);
                    actualListView.setAdapter(adapter);
                } else {
                    adapter.setAdapter(((Bundle) value).getParcelableArrayList("data"));
                    adapter.notifyDataSetChanged();
                    if (adapter.getData() != null)
                        adapter.getData().size();
                }
                break;
            case GET_DATA_LIST_ERROR://获取数据失败(刷新)
                // Refresh failure: the spinner and progress row close, and value, which must be a
                // String, is shown for 2000 ms.
                mPtrFrameLayout.refreshComplete();
                if (adapter != null)
                    adapter.dismissProgressBar();
                CookieBar cueBar = CookieBar.make(MainApplication.getContext(), view.getRootView(), (String) value, 2000);//提示信息
                cueBar.show();

                break;
            // Item errors only show the message; the list and the paging state are left as they
            // are.
            case GET_ITEM_ERROR:
                cueBar = CookieBar.make(MainApplication.getContext(), view.getRootView(), (String) value, 2000);
                cueBar.show();
                break;
            case GET_DATA_LIST_MORE_ERROR://获取数据失败(更多)
                // Stops paging until the next REFRESH_LIST result; isGetMoreReturn is left as it
                // is here.
                hasMore = false;
                if (adapter != null)
                    adapter.dismissProgressBar();
                break;
            // Same value as SEARCH; a result under this code is cast to a List of AdModel and
            // shown as the ad banner.
            case 500001:
                initAdView((List<AdModel>) value);
                break;
            // Shows value as a String message in the same way as the error cases.
            case 500003:
                cueBar = CookieBar.make(MainApplication.getContext(),
                        view.getRootView(), (String) value, 2000);
                cueBar.show();

                break;
            default:
                break;

        }
    }

    private void initAdView(List<AdModel> list) {
        // A non-empty list makes the stub visible and builds the banner. A null or empty list
        // hides the ad container only if a banner was built earlier; otherwise nothing changes.
        if (list != null && list.size() >= 1) {
            adViewStub.setVisibility(View.VISIBLE);
            // adOnclickListenter is read at this moment, so setAdOnclickListenter must be called
            // before the ad list arrives.
            adView = new AdView((RelativeLayout) view.findViewById(R.id.adview), list, 1f, 0.5f, adOnclickListenter,showTitle);
        } else if(adView != null){
            view.findViewById(R.id.adview).setVisibility(View.GONE);
        }
    }

    private View.OnClickListener adOnclickListenter;

    public void setAdOnclickListenter(View.OnClickListener adOnclickListenter) {
        this.adOnclickListenter = adOnclickListenter;
    }

    /**
     * The match is exact and case-sensitive; a missing type gives null from getString, no branch
     * matches, and null is returned. Each adapter gets the Bundle's "data" list.
     */
    private BaseListAdapter getAdapter(Bundle value) {
        BaseListAdapter adapter = null;
        String type = value.getString(ADAPTER_TYPE);
        if ("exhibition".equals(type)) {
            adapter = new ExhibitionAdapter(value.getParcelableArrayList("data"));
        } else if ("sellOffer".equals(type)) {
            adapter = new SellOfferAdapter(value.getParcelableArrayList("data"));
        } else if ("comment".equals(type)) {
            adapter = new CommentAdapter(value.getParcelableArrayList("data"));
        } else if ("article".equals(type)) {
            adapter = new ArticleAdapter(value.getParcelableArrayList("data"));
        } else if ("mallGood".equals(type)) {
            adapter = new MallGoodsAdapter(value.getParcelableArrayList("data"));
        } else if ("goodComment".equals(type)) {
            adapter = new GoodCommentAdapter(value.getParcelableArrayList("data"));

        } else if ("shoppingcar".equals(type)) {
            adapter = new MyShoppingCarAdapter(value.getParcelableArrayList("data"));
        } else if ("address".equals(type)) {
            adapter = new ReceivingAddressAdapter(value.getParcelableArrayList("data"));
        } else if ("company".equals(type)) {
            adapter = new CompanyAdapter(value.getParcelableArrayList("data"));
        } else if ("companyGood".equals(type)) {
            adapter = new CompanyGoodAdapter(value.getParcelableArrayList("data"));
        } else if ("companyMessage".equals(type)) {
            adapter = new CompanyMessageAdapter(value.getParcelableArrayList("data"));
        } else if ("group".equals(type)) {
            adapter = new GroupGoodAdapter(value.getParcelableArrayList("data"));

        } else if ("brand".equals(type)) {
            adapter = new BrandAdapter(value.getParcelableArrayList("data"));
        } else if ("myComment".equals(type)) {
            adapter = new MyCommentAdapter(value.getParcelableArrayList("data"));
        } else if ("collect".equals(type)) {
            adapter = new MyCollectAdapter(value.getParcelableArrayList("data"));
        } else if ("interactive".equals(type)) {
            adapter = new InteractiveAdapter(value.getParcelableArrayList("data"));
        } else if ("interactiveComment".equals(type)) {
            adapter = new InteractiveCommentAdapter(value.getParcelableArrayList("data"));
        } else if ("order".equals(type)) {
            adapter = new OrderAdapter(value.getParcelableArrayList("data"));
        } else if ("vote".equals(type)) {
            adapter = new VoteAdapter(value.getParcelableArrayList("data"));
        }else if("help".equals(type)){
            adapter = new HelpCenterAdapter(value.getParcelableArrayList("data"));
        }else if("activityGood".equals(type)){
            adapter = new ActivityGoodsAdapter(value.getParcelableArrayList("data"));
        }
        return adapter;
    }

    /**
     * Returns the adapter as a plain Adapter, or null before any data has arrived.
     */
    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Resets the selection to 0 and removes the old tabs. With children, one tab is built per
     * child and the first is selected. With none, menuList holds only the given column and no tabs
     * appear, so refresh and paging send that column.
     */
    private void getMenuList(CloumnModel circleCloumnModel) {
        selectMenuItem = 0; //动态生成菜单 menu栏
        text_menu_list.removeAllViews();
        if (circleCloumnModel.children != null && circleCloumnModel.children.size() != 0) {
            menuList = circleCloumnModel.children;


            for (int i = 0; i < menuList.size(); i++) {
                View view;
                // The item layout depends on the tab count: 5 or more use text_menu_item4, exactly
                // 4 text_menu_item, 3 text_menu_item_3, and 1 or 2 text_menu_item_2.
                if (menuList.size() >= 5) {//当菜单项的数量不少于5时候需要修饰
                    view = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.text_menu_item4, text_menu_list, false);
                } else if (menuList.size() >= 4) {
                    view = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.text_menu_item, text_menu_list, false);
                } else if (menuList.size() > 2) {
                    view = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.text_menu_item_3, text_menu_list, false);
                } else {
                    view = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.text_menu_item_2, text_menu_list, false);
                }


                TextView menu = (TextView) view.findViewById(R.id.menu);
                menu.setText(menuList.get(i).cname);

                // The tag holds the index that changeMenu reads back as the new selection.
                menu.setTag(i);
                menu.setPadding(0, 5, 0, 5);

                menu.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        changeMenu(v);
                    }
                });
                // Tab 0 gets the selected style to match selectMenuItem = 0; every other tab gets
                // the unselected style.
                if (i != 0) {
                    if (menu_no_select_backgroud != 0) {
                        menu.setBackgroundResource(menu_no_select_backgroud);
                    } else {
                        menu.setBackground(null);
                    }
                    menu.setTextColor(MainApplication.getContext().getResources().getColor(menu_no_select_text_color));

                } else {
                    menu.setBackgroundResource(menu_select_backgroud);
                    menu.setTextColor(MainApplication.getContext().getResources().getColor(menu_select_text_color));
                }
                // changeMenu casts each child of text_menu_list to TextView, so each item layout's
                // root must be the menu TextView itself.
                text_menu_list.addView(view);

            }
        } else {
            menuList = new ArrayList<CloumnModel>();
            menuList.add(circleCloumnModel);
        }
    }
    private void changeMenu(View v) { //切换menu栏
        // Reads the index from the tag and restyles every tab. A selected background of 0 leaves
        // that tab's current background unchanged.
        selectMenuItem = (int) v.getTag(); //切换选项
        for (int i = 0; i < text_menu_list.getChildCount(); i++) {
            TextView textView = (TextView) text_menu_list.getChildAt(i);
            if (i != selectMenuItem) {
                if (menu_no_select_backgroud != 0) {
                    textView.setBackgroundResource(menu_no_select_backgroud);
                } else {
                    textView.setBackground(null);
                }
                textView.setTextColor(MainApplication.getContext().getResources().getColor(menu_no_select_text_color));

            } else {
                if (menu_select_backgroud != 0) {
                    textView.setBackgroundResource(menu_select_backgroud);
                }

                textView.setTextColor(MainApplication.getContext().getResources().getColor(menu_select_text_color));
            }
        }

        // The host gets CHANGE_MENU with the new index first; then only the ListView is detached,
        // while the adapter field keeps the old adapter that scroll and refresh code still read.
        dataHelp.sendAction(CHANGE_MENU, selectMenuItem); //切换菜单
        actualListView.setAdapter(null);
        mPtrFrameLayout.refreshComplete();
        // Any refresh in progress is ended, a new one starts 100 ms later and sends REFRESH_LIST
        // for the new tab, and the spinner is forced closed at 5000 ms.
        mPtrFrameLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 100);

        mPtrFrameLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrFrameLayout.refreshComplete();
            }
        }, 5000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.example.httpbase.R.id.back:
                // Sends action 200001 with no payload.
                dataHelp.sendAction(200001, null); //退出
                break;
            case R.id.search_tv:
                // The keyboard is hidden first; non-empty text is sent as action 500001, while
                // empty text only shows a prompt for 2000 ms.
                InputMethodManager imm = (InputMethodManager) MainApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_edt.getWindowToken(), 0);

                if (search_edt.getText().length() > 0) {
                    dataHelp.sendAction(500001, search_edt.getText().toString());
                } else {
                    CookieBar cueBar = CookieBar.make(MainApplication.getContext(), view.getRootView(), "请输入搜索内容", 2000);
                    cueBar.show();

                }
                break;
            default:
                break;
        }

    }

    public void initDefualtRightButton() {
        // Reached through the com.yun.check R class, like the header id in dismissHead.
        ImageView search_button = (ImageView) view.findViewById(com.yun.check.R.id.search_button);
        search_button.setVisibility(View.VISIBLE);
        search_button.setBackgroundResource(R.drawable.menu_search);
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchBar();
            }
        });
    }

    public void showSearchBar() {
        // Toggles the bar: showing it slides it down from 300 px above over 200 ms, and hiding it
        // is instant.
        if (!isShowSearchBar) {

            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -300, 0);
            translateAnimation.setDuration(200);
            search_bar_ll.startAnimation(translateAnimation);
            isShowSearchBar = true;
            search_bar_ll.setVisibility(View.VISIBLE);
            if (search_edt != null) {
                // Clearing the field sends action 500001 with an empty string; non-empty text is
                // sent only from the keyboard action or a search_tv tap.
                search_edt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.toString().length() < 1) {
                            dataHelp.sendAction(500001, "");
                        }
                    }
                });
                // Returning true consumes the keyboard action after searching; with empty text,
                // false leaves the action to its default handling.
                search_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (search_edt.getText().toString() != null &&
                                search_edt.getText().toString().length() > 0) {
                            dataHelp.sendAction(500001, search_edt.getText().toString());
                            InputMethodManager imm = (InputMethodManager) MainApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(search_edt.getWindowToken(), 0);
                            return true;
                        }
                        return false;
                    }
                });
            }
        } else {
            search_bar_ll.setVisibility(View.GONE);
            isShowSearchBar = false;
        }
    }

    /**
     * Unlike showSearchBar, this always hides the bar, whatever its current state.
     */
    public void dismissSeachBar() {
        isShowSearchBar = false;
        search_bar_ll.setVisibility(View.GONE);
    }

    /**
     * Hides the search icon and shows a text button instead; backGround is applied only when
     * greater than 0, so 0 keeps the layout's own background.
     */
    public void setRightButton(int backGround, String text, View.OnClickListener listenter) {
        ImageView search_button = (ImageView) view.findViewById(com.yun.check.R.id.search_button);
        search_button.setVisibility(View.GONE);

        Button rightButton = (Button) view.findViewById(com.example.httpbase.R.id.right_button);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(text);
        if (backGround > 0) {
            rightButton.setBackgroundResource(backGround);
        }
        rightButton.setOnClickListener(listenter);
    }

    /**
     * Passes 0, so the button keeps its layout background.
     */
    public void setRightButton(String text, View.OnClickListener listenter) {
        setRightButton(0, text, listenter);
    }

    /**
     * Hides both the search icon and the right button, then shows the "del" container. Here only
     * -1 keeps the default; 0 reaches setBackgroundResource, which removes the background.
     */
    public void setRightTextButton(int backGround, String text, View.OnClickListener listenter) {
        ImageView search_button = (ImageView) view.findViewById(com.yun.check.R.id.search_button);
        search_button.setVisibility(View.GONE);

        Button rightButton = (Button) view.findViewById(com.example.httpbase.R.id.right_button);
        rightButton.setVisibility(View.GONE);

        view.findViewById(R.id.del).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.del_text)).setText(text);
        view.findViewById(R.id.del).setOnClickListener(listenter);
        if (backGround != -1) {
            view.findViewById(R.id.del).setBackgroundResource(backGround);
        }
    }

    /**
     * Hides both title-bar actions, leaving the "del" container as it is.
     */
    public void setRightButtonGone() {
        Button rightButton = (Button) view.findViewById(com.example.httpbase.R.id.right_button);
        rightButton.setVisibility(View.GONE);
        ImageView search_button = (ImageView) view.findViewById(com.yun.check.R.id.search_button);
        search_button.setVisibility(View.GONE);
    }

    /**
     * Jumps to the first row when there are rows, then starts a refresh that sends REFRESH_LIST
     * through onRefreshBegin.
     */
    public void startRefresh() {
        if (adapter != null) {
            if (adapter.getCount() > 0) {
                actualListView.setSelection(0);
            }
        }
        mPtrFrameLayout.autoRefresh(false);
    }

    /**
     * The lifecycle hooks do nothing; the only delayed tasks are the posted refresh Runnables,
     * which these hooks leave in place.
     */
    @Override
    public void onDestroyV() {

    }

    @Override
    public void onStopV() {

    }

    @Override
    public void onReStartV() {

    }

    /**
     * 对于ShoppingCarAdapter的方法
     */


    public void checkAll() {
        // Requires a non-null adapter; asks it to check every row, then redraws the list.
        adapter.checkAll();
        adapter.notifyDataSetChanged();
    }


    /**
     * Redraws after the caller has changed the adapter's data in place.
     */
    public void update() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns whatever the adapter's getData returns; requires that an adapter exists.
     */
    public ArrayList getData() {
        return adapter.getData();
    }

}
