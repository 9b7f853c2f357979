/*
 * Opens a product detail screen in another package by explicit class name, passing the product id
 * that TaskAdapter stored as the clicked view's tag and starting it from the adapter's context.
 */
package com.norvero.assist.adapter;

import android.content.Intent;
import android.view.View;

class ProductDetailClickListener implements View.OnClickListener {

	final TaskAdapter adapter;
	
	ProductDetailClickListener(TaskAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		String productId = (String)v.getTag();
		Intent intent = new Intent();
		intent.setClassName("com.norvero", "com.norvero.schoolmall.ProductDetailActivity");
		intent.putExtra("product_id", productId);
		adapter.context.startActivity(intent);
	}
}
