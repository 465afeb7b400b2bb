/*
 * Loads every order once from the ORDERS node of the Firebase Realtime Database and lists them
 * with ListAdapter. On success, the listener maps each child to an AdminDataModel, hides the
 * progress bar and fills the RecyclerView in reverse order. On failure, it hides the bar, logs the
 * error and shows a toast. Back navigation returns to ChooseTypeActivity.
 */
package promotion.app.insta.com.commonactivities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import promotion.app.insta.com.ListAdapter
import promotion.app.insta.com.R

class AdminActivityKT : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_k_t)
        val ordersRef = FirebaseDatabase.getInstance().getReference("ORDERS")


        // A single-value listener fires once and is then removed, so later database changes do not
        // refresh the list.
        ordersRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val data = ArrayList<AdminDataModel>()
                for (ds in dataSnapshot.children) {
                    // dataSnapshot.child(ds.key!!) is the same node as ds. Each field is cast to
                    // String?, so a missing field becomes null and a stored non-string value
                    // throws ClassCastException. The argument order matches the model: appUrl,
                    // email, dateTime as date, product.
                    val model = AdminDataModel(
                        dataSnapshot.child(ds.key!!).child("appUrl")
                            .getValue() as String?,
                        dataSnapshot.child(ds.key!!).child("email")
                            .getValue() as String?, dataSnapshot.child(
                            ds.key!!
                        ).child("dateTime")
                            .getValue() as String?, dataSnapshot.child(
                            ds.key!!
                        ).child("product")
                            .getValue() as String?
                    )
                    data.add(model)
                }
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                // Children arrive in key order, so reversing puts the last key first.
                fillRecycler(data.reversed())
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.i("Get Data", "---------ERROR READING DATABASE-----------$databaseError")
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                Toast.makeText(this@AdminActivityKT, "Orders unavailable, try again later", Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun fillRecycler(orders: List<AdminDataModel>) {
        val recycler: RecyclerView = findViewById(R.id.recycler_kt)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = ListAdapter(orders, this)
    }

    override fun onBackPressed() {
        startActivity(Intent(this, ChooseTypeActivity::class.java))
        finish()
    }
}
