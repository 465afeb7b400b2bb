/*
 * Shows order records as RecyclerView rows, each with an email, product, formatted date and app
 * URL. The adapter creates an OrderViewHolder per row and binds the AdminDataModel at that
 * position. Because the holder is inner, it reads the adapter's list and context directly. Tapping
 * the URL copies it to the clipboard. Tapping the email copies the address and opens a share
 * chooser with a prefilled purchase message.
 */
package promotion.app.insta.com

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import promotion.app.insta.com.commonactivities.AdminDataModel

/**
 * The list is never changed here, so the item count and positions stay fixed for the adapter's
 * life.
 */
class ListAdapter(
    private val list: List<AdminDataModel>, val context: Context
) : RecyclerView.Adapter<ListAdapter.OrderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return OrderViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.bind(list[position])

    }

    override fun getItemCount(): Int = list.size

    inner class OrderViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item, parent, false)), View.OnClickListener {


        private val email: TextView = itemView.findViewById(R.id.item_email)
        private val product: TextView= itemView.findViewById(R.id.prod_info)
        private val dateTime: TextView = itemView.findViewById(R.id.date)
        private val appUrl: TextView = itemView.findViewById(R.id.url)


        /**
         * Only the email and URL views react to taps, and one onClick serves both by switching on
         * the view id.
         */
        init {
            email.setOnClickListener(this)
            appUrl.setOnClickListener(this)
        }

        fun bind(adminModel: AdminDataModel) {
            email.text = adminModel.email
            product.text = adminModel.product
            dateTime.text = formatDateTime(adminModel.date)
            appUrl.text = adminModel.appUrl

        }

        // Rearranges a compact timestamp (year, month, day, separator, hour, minute) into "dd.MM.yyyy HH:mm"
        fun formatDateTime(date: String?): String {
            // The fixed indexes need at least 13 characters, or substring throws, and index 8 is
            // skipped as the separator. A null date leaves each part null, and StringBuilder
            // appends each one as the text "null".
            val day = date?.substring(6, 8)
            val month = date?.substring(4, 6)
            val year = date?.substring(0, 4)
            val hour = date?.substring(9, 11)
            val minute = date?.substring(11, 13)

            return StringBuilder().append(day)
                .append(".")
                .append(month)
                .append(".")
                .append(year)
                .append(" ")
                .append(hour)
                .append(":")
                .append(minute)
                .toString()

        }

        /**
         * adapterPosition is read at tap time rather than captured in bind, so the item read
         * matches the row currently shown.
         */
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.url -> {
                    copyToClipboard(list[adapterPosition].appUrl)
                }
                R.id.item_email -> {
                    sendEmail(adapterPosition)


                }
            }

        }

        /**
         * The intent sets no recipient, so the address is copied to the clipboard first for the
         * user to paste. The subject and body are filled from the tapped order.
         */
        private fun sendEmail(pos: Int) {
            copyToClipboard(list[pos].email)

            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.setType("text/plain")

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App Promotion Purchase")
            emailIntent.putExtra(Intent.EXTRA_TEXT,
                "Hello! You have made a purchase:" + list[pos].product + " for the app " + list[pos].appUrl +
                        " " +
                        "\n No action requred, you will get your promotion soon. \n" +
                        "If you still have any questions, please contact us. \n" +
                        "Thank you, have a nice day!"
            )



            context.startActivity(Intent.createChooser(emailIntent, "\n"))
        }


        private fun copyToClipboard(data: String?) {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("Copied Text", data))

        }

    }

}
