/*
 * Shows a paged list of offers under two tabs, "供应信息" with column id 10 and "求购信息" with column id
 * 20, above a banner built from an index list. One listener, getListRequestListenter, receives
 * every list response and picks a branch by tag. The tags are 400002 for a first-page load, 400004
 * for the next page, 400006 for a refresh and 500001 for the banner. dataHelp turns view actions
 * into new requests after updating the shared page, id and searchText fields that each getList
 * call reads. The banner items kept from the 500001 response let adClickListener map a tapped
 * banner position back to an offer.
 */
package com.sylavik.selloffer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.sylavik.base.BaseActivity;
import com.sylavik.base.BaseRequestListenter;
import com.sylavik.model.AdModel;
import com.sylavik.model.CloumnModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.selloffer.adapter.SellOfferAdapter;
import com.sylavik.selloffer.model.SellOfferListModel;
import com.sylavik.selloffer.presenter.SellOfferPresenter;
import com.sylavik.selloffer.view.SellOfferListView;
import com.sylavik.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class SellOfferListActivity extends BaseActivity<SellOfferListView> {
    /**
     * The page number starts at 1. Switching tabs and refreshing reset it to 1, and loading more
     * increments it.
     */
    private int page = 1;
    private CloumnModel cloumnModel;
    /**
     * Holds the selected tab's column id, 10 or 20, and is also passed to the detail screen as its
     * "type".
     */
    private int id = 0;
    /**
     * This class only ever assigns it the empty string.
     */
    private String searchText = "";
    /**
     * Stays null until the 500001 response arrives.
     */
    private List<SellOfferListModel> sellOfferIndexList;
    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isLogin()) {
                // The banner view's tag holds its position as text. For example, tag "2" selects
                // the third item.
                SellOfferListModel sellOfferListModel = sellOfferIndexList.get(Integer.parseInt(v.getTag().toString()));
                intent = new Intent(SellOfferListActivity.this, SellOfferDetailActivity.class);
                intent.putExtra("type", id);//供应10，求购20
                intent.putExtra("id", sellOfferListModel.id);
                startActivity(intent);
            }
        }
    };

    public static final String SELL_OFFER_LIST = "sellOffer";

    @Override
    protected Class<SellOfferListView> getVClass() {
        return SellOfferListView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SellOfferPresenter(this);
        // Builds the tab tree. Child position 0 has id 10 and position 1 has id 20, and case
        // 400003 later looks up ids by these positions.
        cloumnModel = new CloumnModel();
        cloumnModel.children = new ArrayList<>();
        CloumnModel cloumnModel1 = new CloumnModel();
        cloumnModel1.cname = "供应信息";
        cloumnModel1.id = 10;
        cloumnModel.children.add(cloumnModel1);
        CloumnModel cloumnModel2 = new CloumnModel();
        cloumnModel2.cname = "求购信息";
        cloumnModel2.id = 20;
        cloumnModel.children.add(cloumnModel2);
        view.baseListView.onDataChange(400001, cloumnModel);
        view.baseListView.needOnItemClickListenter();
        view.baseListView.dismissHead();
        // Matches the first child, so the first load is for the first tab.
        id = 10;
        view.baseListView.showTitle = true;
        view.baseListView.setAdOnclickListenter(adClickListener);
        ((SellOfferPresenter) presenter).getList(id, searchText, page, getListRequestListenter, 400002);
        getIndexList();
    }

    private void getIndexList() {
        ((SellOfferPresenter) presenter).getIndexList(id, getListRequestListenter, 500001);
    }

    BaseRequestListenter<ResponseModel<List<SellOfferListModel>>> getListRequestListenter = new BaseRequestListenter<ResponseModel<List<SellOfferListModel>>>() {
        @Override
        public void onComlete(ResponseModel<List<SellOfferListModel>> listResponseModel, int type) {
            alertDialog.dismiss();
            switch (type) {
                case 400002:
                    if (listResponseModel.status == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("adapterType", SELL_OFFER_LIST);
                        // The raw cast needs data to be an ArrayList at runtime for
                        // putParcelableArrayList.
                        bundle.putParcelableArrayList("data", (ArrayList) listResponseModel.data);
                        view.baseListView.onDataChange(400002, bundle);
                        ((SellOfferAdapter) view.getAdapter()).callClickListenter = callClickListenter;
                    }
                    break;
                case 400004:
                    if (listResponseModel.status == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("adapterType", SELL_OFFER_LIST);
                        bundle.putParcelableArrayList("data", (ArrayList) listResponseModel.data);
                        view.baseListView.onDataChange(400004, bundle);
                    } else {
                        // A non-success page load goes to the outer view with code 400010, while a
                        // failed request goes to baseListView with the same code.
                        view.onDataChange(400010, null);
                    }
                    break;
                case 400006:
                    if (listResponseModel.status == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("adapterType", SELL_OFFER_LIST);
                        bundle.putParcelableArrayList("data", (ArrayList) listResponseModel.data);
                        view.baseListView.onDataChange(400006, bundle);
                        view.baseListView.needOnItemClickListenter();
                    }
                    break;
                case 500001:
                    sellOfferIndexList = listResponseModel.data;
                    List<AdModel> adModels = new ArrayList<>();
                    // The mapping keeps the same order as the data, so a banner index also indexes
                    // sellOfferIndexList. Each item copies urls into img and title into title.
                    for (SellOfferListModel sellOfferListModel : listResponseModel.data) {
                        AdModel adModel = new AdModel();
                        adModel.img = sellOfferListModel.urls;
                        adModel.title = sellOfferListModel.title;
                        adModels.add(adModel);
                    }
                    view.baseListView.onDataChange(500001, adModels);
                    break;
            }
        }

        @Override
        public void onError(String msg, int type) {
            alertDialog.dismiss();
            super.onError(msg, type);
            // A failed 500001 banner request falls through and changes nothing in the view.
            switch (type) {
                case 400004:
                    view.baseListView.onDataChange(400010, null);
                    break;
                case 400002:
                case 400006:
                    view.baseListView.onDataChange(400008, "请求数据失败,请检查网络");
                    break;

            }
        }
    };

    private BaseDataHelp dataHelp = new BaseDataHelp() {
        @Override
        public void doAction(int type, Object o) {
            switch (type) {
                case 200001:
                    finish();
                    break;
                case 40001:
                    intent = new Intent(SellOfferListActivity.this, SellOfferSearchActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    break;
                case 40002:
                    if (isLogin()) {
                        intent = new Intent(SellOfferListActivity.this, SellOfferSendActivity.class);
                        intent.putExtra("contentType", o.toString());
                        startActivity(intent);
                    }
                    break;
                case 400003:
                    page = 1;
                    searchText = "";
                    presenter.clear();
                    // Here o is the tab position as an Integer. For example, 1 selects column id
                    // 20.
                    id = cloumnModel.children.get((int) o).id;
                    getIndexList();
                    ((SellOfferPresenter) presenter).getList(id, searchText, page, getListRequestListenter, 400002);
                    break;
                case 400005:
                    if (isLogin()) {
                        SellOfferListModel model = (SellOfferListModel) o;
                        intent = new Intent(SellOfferListActivity.this, SellOfferDetailActivity.class);
                        intent.putExtra("type", id);//供应10，求购20
                        intent.putExtra("id", model.id);
                        startActivity(intent);
                    }
                    break;
                case 400006:
                    page = 1;
                    presenter.clear();
                    ((SellOfferPresenter) presenter).getList(id, searchText, page, getListRequestListenter, 400006);
                    break;
                case 400004:
                    // The page number is incremented before the request, so after the first page
                    // this asks for page 2.
                    page++;
                    presenter.clear();
                    ((SellOfferPresenter) presenter).getList(id, searchText, page, getListRequestListenter, type);
                    break;
            }
        }
    };

    @Override
    protected void onRestart() {
        // When Constant's isADD flag is set on return to this screen, a 400006 refresh is sent
        // through dataHelp. The flag is not reset here.
        if (Constant.getInstance().isADD) {
            dataHelp.sendAction(400006, null);
        }
        super.onRestart();
    }

    @Override
    protected void setViewDataHelp() {
        view.setDataHelp(dataHelp);
    }

    private View.OnClickListener callClickListenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the clicked view's tag text to call.
            call(v.getTag().toString());
        }
    };
}
