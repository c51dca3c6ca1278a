/*
 * Turns a list of OrderProvider items into provider_item rows, filling each row's image, title and
 * general description from the item at that position.
 */
package warp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import warp.R;
import warp.models.OrderProvider;

public class OrderProvidersAdapter extends ArrayAdapter<OrderProvider> {

    LayoutInflater inflater;

    public OrderProvidersAdapter(Context context, List<OrderProvider> items) {
        super(context, R.layout.provider_item, items);
        this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // A recycled convertView is reused and only refilled below. Passing false to inflate keeps
        // the new row from being attached to parent, because the list view attaches it itself.
        if (view == null) {
            view = inflater.inflate(R.layout.provider_item, parent, false);
        }

        OrderProvider provider = getItem(position);

        ImageView ivProviderImage = (ImageView) view.findViewById(R.id.ivProviderImage);
        // The item is used without a null check, so each list entry must be non-null and return a
        // valid drawable resource id, or getView throws.
        ivProviderImage.setImageDrawable(getContext().getResources().getDrawable(provider.getImageResource()));

        TextView tvProviderDescription = (TextView) view.findViewById(R.id.tvProviderDescription);
        TextView tvProviderTitle = (TextView) view.findViewById(R.id.tvProviderContent);

        tvProviderTitle.setText(provider.getTitle());
        tvProviderDescription.setText(provider.getGeneralDescription());

        return view;

    }

}
