/*
 * Turns a list of UserProfile items into profile_item rows, showing the profile's provider image,
 * the provider title and the profile identifier. A profile whose provider is missing still gets a
 * row, with no image and a placeholder title, so one bad entry does not break the list.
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
import warp.constants.GeneralConstants;
import warp.models.OrderProvider;
import warp.models.UserProfile;

public class UserProfilesAdapter extends ArrayAdapter<UserProfile> {

    LayoutInflater inflater;

    public UserProfilesAdapter(Context context, List<UserProfile> items) {
        super(context, R.layout.profile_item, items);
        this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // Only a null convertView is inflated. A recycled row still holds the previous profile's
        // text and image until each field below is set again.
        if (view == null) {
            view = inflater.inflate(R.layout.profile_item, parent, false);
        }

        final UserProfile profile = getItem(position);
        final TextView profile_identity = (TextView) view.findViewById(R.id.tvProfileIdentity);
        final ImageView profile_image_holder = (ImageView) view.findViewById(R.id.ivProfileImage);

        OrderProvider provider = profile.getProvider();
        // A null provider or a missing drawable is caught here, so the row still renders; a
        // recycled view's previous image is cleared in that case.
        try {
            profile_image_holder.setImageDrawable(
                    getContext().getResources().getDrawable(provider.getImageResource()));
        } catch (Exception e) {
            if(GeneralConstants.isDebugEnabled()) e.printStackTrace();
            profile_image_holder.setImageDrawable(null);
        }

        TextView txtProfileTitle = (TextView) view.findViewById(R.id.txtProfileTitle);

        // This null check mirrors the image fallback: a null provider shows the placeholder title
        // instead of throwing. The identifier below is set either way.
        txtProfileTitle.setText(
                (provider == null) ? "Неизвестный провайдер" : provider.getTitle()
        );

        profile_identity.setText(profile.getIdentifier());

        return view;

    }

}
