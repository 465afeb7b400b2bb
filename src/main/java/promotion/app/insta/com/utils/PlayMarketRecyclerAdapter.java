/*
 * Binds a list of PriceModel entries to shop_item rows, showing badge, price and product text.
 * Taps on a row or on its button are reported, with the adapter position, to one optional
 * ItemClickListener. The list is kept by reference, so the caller has to notify the adapter after
 * changing it.
 */
package promotion.app.insta.com.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import promotion.app.insta.com.R;

public class PlayMarketRecyclerAdapter extends RecyclerView.Adapter<PlayMarketRecyclerAdapter.ViewHolder> {
    private List<PriceModel> priceModels;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public PlayMarketRecyclerAdapter(Context context, List<PriceModel> priceModels) {
        this.mInflater = LayoutInflater.from(context);
        this.priceModels = priceModels;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.shop_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayMarketRecyclerAdapter.ViewHolder holder, int position) {
        // Each field is read straight from the model at this position; the row keeps no copy of
        // it.
        holder.badge.setText(priceModels.get(position).getBadge());
        holder.price.setText(priceModels.get(position).getPrice());
        holder.product.setText(priceModels.get(position).getProduct());

    }

    @Override
    public int getItemCount() {
        return priceModels.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView badge, price, product;
        Button button;

        ViewHolder(View itemView) {
            super(itemView);
            badge = itemView.findViewById(R.id.txt_badge);
            price = itemView.findViewById(R.id.txt_price);
            product = itemView.findViewById(R.id.txt_product);
            button = itemView.findViewById(R.id.but);
            // The button and the whole row share one handler, so tapping either gives the same
            // callback.
            button.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // Without a listener, taps are ignored. getAdapterPosition can return NO_POSITION (-1)
            // while a row is being removed or before layout.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
