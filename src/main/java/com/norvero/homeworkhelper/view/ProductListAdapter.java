/*
 * Shows one row per Product, with its remark text and a buy button. The button's tag holds the
 * product's dousbuyId. A click on it reaches the ProductActionListener given to setActionListener,
 * through BuyClickListener.
 */
package com.norvero.homeworkhelper.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norvero.homeworkhelper.AppResources;
import com.norvero.homeworkhelper.entity.Product;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

	public static final String TAG = ProductListAdapter.class.getSimpleName();
	
	private LayoutInflater inflater;

	private List<Product> products;
	
	private Context context;

	/**
	 * Package-private so BuyClickListener can read it when the click happens; while it is null,
	 * clicks are ignored.
	 */
	ProductActionListener listener;
	
	public ProductListAdapter(Context context, List<Product> products){
		this.context = context;
		this.products = products;
		inflater = LayoutInflater.from(context);
	}
	
	public void setActionListener(ProductActionListener listener){
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id shifts whenever the list above it changes.
		return position;
	}
	
	public final class ProductViewHolder {
		public TextView contentView;
		public Button buyButton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder viewHolder = null;
		// Only a new row is inflated and has its child views looked up; a recycled row gets its
		// holder back from its tag.
		if (convertView == null) {
			viewHolder = new ProductViewHolder();
			convertView = inflater.inflate(
					AppResources.Layout.item_product_list, parent, false);
			viewHolder.contentView = (TextView) convertView
					.findViewById(AppResources.Id.tv_content);
			viewHolder.buyButton = (Button) convertView
					.findViewById(AppResources.Id.btn_buy);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProductViewHolder) convertView.getTag();
		}

		Product product = products.get(position);
		viewHolder.contentView.setText(product.remark);
		// Each bind overwrites the tag and the listener, so a recycled button reports the product
		// it shows now, not the one it showed first.
		viewHolder.buyButton.setTag(product.dousbuyId);
		viewHolder.buyButton.setOnClickListener(new BuyClickListener(this));
		return convertView;
	}

	public interface ProductActionListener {

		void onBuy(String dousbuyId);
		
	}
	
}
