/*
 * Lists companies with name, city and number, and opens CompanyEventShow with the tapped company's
 * uid. The constructor stores the list and context, onBindViewHolder fills each reused holder, and
 * the click listener reads the list again at the bind-time position. Nothing in the adapter
 * changes the list.
 */
package com.norvelor.mm.lets_volunteer.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelor.mm.lets_volunteer.CompanyEventShow;
import com.norvelor.mm.lets_volunteer.Lists.CompanyList;
import com.norvelor.mm.lets_volunteer.R;

import java.util.List;

public class OAdapter extends RecyclerView.Adapter<OAdapter.OHolder> {


    List<CompanyList> companyLists;
    /**
     * company and uid hold the last row bound; the click listener reads the list instead.
     */
    CompanyList company;
    String uid;
    private Context context;


    public OAdapter(Context context, List<CompanyList> companyLists) {
        this.companyLists = companyLists;
        this.context = context;
    }

    @Override
    public OHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.companyshow_row, parent, false);
        return new OHolder(v);
    }

    @Override
    public void onBindViewHolder(OHolder holder, final int position) {
        company = companyLists.get(position);
        holder.titleA.setText(company.getNamec());
        holder.desA.setText(company.getCityc());
        // The view named username shows the company's number.
        holder.username.setText(company.getNumberc());
        uid = company.getUidc();
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CompanyEventShow.class);
                // The company id goes out under the key "uid".
                intent.putExtra("uid",companyLists.get(position).getUidc());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return companyLists.size();
    }

    class OHolder extends RecyclerView.ViewHolder {

        TextView titleA;
        TextView desA;
        TextView username;
        public LinearLayout linearLayout;

        public OHolder(View itemView) {
            super(itemView);
            titleA = (TextView) itemView.findViewById(R.id.nameCSR);
            desA = (TextView) itemView.findViewById(R.id.cityCSR);
            username = (TextView) itemView.findViewById(R.id.numberCSR);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.companyshow_row);
            // The same font asset is loaded three times, once per text view.
            Typeface font = Typeface.createFromAsset(titleA.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            titleA.setTypeface(font);
            Typeface font1 = Typeface.createFromAsset(desA.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            desA.setTypeface(font1);
            Typeface font2 = Typeface.createFromAsset(username.getContext().getAssets(), "fonts/GE_SS_Two_Light.otf");
            username.setTypeface(font2);
        }
    }
}
