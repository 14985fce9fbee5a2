package com.fenvodor.chimidonigame.game.callback;

import com.fenvodor.chimidonigame.game.state.model.ShopProduct;

import java.util.List;

/**
 * Callback for the life packages on sale (/system/purchases); routed as GeneralCallback routes
 * replies.
 */
public abstract class GetPurchaseCallback extends GeneralCallback<List<ShopProduct>> {
}
