/*
 * Builds shopping-cart requests against UrlConfig.BASE_URL and adds them to the queue inherited
 * from BasePresenter, passing along a caller-supplied tag and listener for the parsed
 * ResponseModel result. getMyShoppingCar asks for one page of company-grouped cart items, and
 * delShoppingCarGood removes a single cart entry by its id.
 */
package com.sylavik.home.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.sylavik.base.BasePresenter;
import com.sylavik.home.model.ShoppingCarGoodsModel;
import com.sylavik.model.ResponseModel;
import com.sylavik.util.Constant;
import com.sylavik.util.UrlConfig;

import java.util.List;

import org.yun.net.core.Request;
import org.yun.net.core.requests.JsonRequest;

/**
 * 描述 主页类
 */
public class HomePresenter extends BasePresenter {
    public HomePresenter(Context context) {
        super(context);
    }

    /**
     * 获取我的购物车
     *
     * @param type                类型
     * @param page                页码
     * @param tag                 请求tag
     * @param requestListenter    监听
     */
    public void getMyShoppingCar(
            int type,
            int page,
            int tag,
            Request.RequestListenter<ResponseModel<List<ShoppingCarGoodsModel>>> requestListenter
    ) {
        Constant.getInstance();
        // The type argument never reaches the URL; only page and a fixed pageSize of 10 are sent,
        // so page 2 gives "app/shopping/myCart.do?page=2&pageSize=10" after the base URL.
        String url = String.valueOf(UrlConfig.BASE_URL)
                + "app/shopping/myCart.do?page="
                + page
                + "&pageSize="
                + 10;
        // Supplies the shape the response is parsed into, and must match the listener's
        // ResponseModel<List<ShoppingCarGoodsModel>> type.
        TypeToken typeToken = ShoppingCarGoodsModel.getTypeToken();
        JsonRequest<ResponseModel<List<ShoppingCarGoodsModel>>> request = new JsonRequest<ResponseModel<List<ShoppingCarGoodsModel>>>(
                3,
                url,
                tag,
                requestListenter,
                typeToken
        );
        queue.addRequest(request);
    }

    /**
     * 删除购物车商品信息
     *
     * @param cartId           购物车id
     * @param tag              tag
     * @param requestListenter 监听
     */
    public void delShoppingCarGood(
            String cartId,
            int tag,
            Request.RequestListenter<ResponseModel<String>> requestListenter
    ) {

        // cartId is appended to the query exactly as given, so "42" gives
        // "app/shopping/delcart.do?cartId=42" after the base URL.
        String url = String.valueOf(UrlConfig.BASE_URL)
                + "app/shopping/delcart.do?cartId="
                + cartId;
        // The listener expects a ResponseModel<String>, so the token comes from ResponseModel
        // itself rather than from a cart model class.
        JsonRequest<ResponseModel<String>> request = new JsonRequest<ResponseModel<String>>(
                3,
                url,
                tag,
                requestListenter,
                ResponseModel.getTypeToken()
        );
        queue.addRequest(request);
    }

}
