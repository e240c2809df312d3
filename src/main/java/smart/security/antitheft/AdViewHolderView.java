/*
 * RecyclerView row holder that looks up a card's icon, name text and container views once, so
 * binding code can reuse them without repeated findViewById.
 */
package smart.security.antitheft;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdViewHolderView extends RecyclerView.ViewHolder {
    public ImageView appicon;
    public TextView appname;
    public RelativeLayout rel_cardList;

    public AdViewHolderView(View itemView) {
        super(itemView);

        appicon = itemView.findViewById(R.id.imglogo);
        appname = itemView.findViewById(R.id.txtname);
        rel_cardList = itemView.findViewById(R.id.rel_cardList);
    }
}
