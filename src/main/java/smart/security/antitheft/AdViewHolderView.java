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

        appicon = (ImageView) itemView.findViewById(R.id.imglogo);
        appname = (TextView) itemView.findViewById(R.id.txtname);
        rel_cardList = (RelativeLayout) itemView.findViewById(R.id.rel_cardList);
    }
}
