/*
 * Shows AdminModel order records in item rows with a formatted date, e-mail, product and app URL.
 * Taps on the e-mail or URL text go to an ItemClickListener together with the row position. Dates
 * arrive in the yyyyMMdd_HHmmss form written by the purchase screen and are reshaped for display.
 */
package promotion.app.insta.com.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import promotion.app.insta.com.R;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private List<AdminModel> adminModels;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public RecyclerAdapter(Context context, List<AdminModel> adminModels) {
        this.mInflater = LayoutInflater.from(context);
        this.adminModels = adminModels;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerAdapter.ViewHolder holder, int position) {
        holder.date.setText(formatDateTime(adminModels.get(position).date));
        holder.e_mail.setText(adminModels.get(position).email);
        holder.product.setText(adminModels.get(position).product);
        holder.url.setText(adminModels.get(position).appUrl);

    }
    /**
     * Slices fixed positions: 0 to 3 year, 4 to 5 month, 6 to 7 day, the underscore at 8 skipped,
     * 9 to 10 hours, 11 to 12 minutes. Seconds are dropped, giving day.month.year hours:minutes.
     * Null or empty gives empty text, and a non-empty string shorter than 13 characters throws
     * StringIndexOutOfBoundsException.
     */
    private String formatDateTime(String dateTime) {
        if (dateTime != null && !dateTime.isEmpty()) {

            String year = dateTime.substring(0,4);
            String month = dateTime.substring(4,6);
            String day = dateTime.substring(6,8);
            String hours = dateTime.substring(9,11);
            String minutes = dateTime.substring(11,13);
            dateTime = day + "." + month + "." + year + " " + hours + ":" + minutes;
        } else dateTime = "";
        return dateTime;
    }

    @Override
    public int getItemCount() {
        return adminModels.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView date, e_mail, product, url;


        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            e_mail = itemView.findViewById(R.id.item_email);
            // Only the e-mail and URL views get this handler, so the switch below covers every
            // view that can call it.
            e_mail.setOnClickListener(this);
            product = itemView.findViewById(R.id.prod_info);
            url = itemView.findViewById(R.id.url);
            url.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_email:
                    // mClickListener is used without a null check, so setClickListener must be
                    // called before these rows can be tapped.
                    mClickListener.onEmailClick(v, getAdapterPosition());
                    break;
                case R.id.url:
                    mClickListener.onUrlClick(v, getAdapterPosition());
                    break;
            }

        }
    }
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public interface ItemClickListener {
        void onEmailClick(View view, int position);
        void onUrlClick(View view, int position);
        void iconImageUnFollowOnClick(View v, int position);
    }
}
