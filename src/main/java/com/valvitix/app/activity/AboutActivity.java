/*
 * Shows an About screen with the app version, two collapsible sections and a link to the terms
 * page. initView binds the views and routes clicks on back, both section headers and the terms row
 * to onClick, and initData then fills in the version name. The two sections act as an accordion:
 * expanding one hides the other's content, and the two boolean flags track which header's next tap
 * will expand. The message and response callbacks required by BaseActivity do nothing here.
 */
package com.valvitix.app.activity;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitix.app.R;
import com.mireno.android.util.TXSysInfoUtils;

public class AboutActivity extends BaseActivity
{
  private TextView btnBack;
  private TextView txtTitle;
  private TextView txtVersion;
  private ImageView imageView;
  private RelativeLayout rlSoftIntroduction;
  private RelativeLayout rlTechnicalSupport;

  private ImageView softIconExpand;
  private ImageView softIconExpandAct;
  private ImageView technicalIconExpand;
  private ImageView technicalIconExpandAct;
  private RelativeLayout rlSoftIntroductionContent;
  private LinearLayout llTechnicalSupportContent;
  private RelativeLayout termsLayOut;

  /**
   * true means the section counts as collapsed, so the next tap on its header expands it; both
   * start true, so the first tap on either header expands it.
   */
  private boolean softIsChecked = true;
  private boolean technicalIsChecked = true;

  public View inflateContentView()
  {
    View view = LayoutInflater.from(this).inflate(R.layout.activity_about, null);
    return view;
  }
  public void onClick(View v)
  {
    Intent i;
    switch (v.getId())
    {
    case R.id.btnBack:
      backPage();
      break;
    case R.id.rlSoftIntroduction:
        // Expanding swaps the arrow icons, shows this content and forces the technical section
        // closed, resetting technicalIsChecked so its next tap expands. Example: tap soft, then
        // technical, and soft closes while technical opens, leaving softIsChecked true and
        // technicalIsChecked false.
        if (softIsChecked)
        {
          softIconExpand.setVisibility(View.GONE);
          softIconExpandAct.setVisibility(View.VISIBLE);
          rlSoftIntroductionContent.setVisibility(View.VISIBLE);

          technicalIconExpand.setVisibility(View.VISIBLE);
          technicalIconExpandAct.setVisibility(View.GONE);
          llTechnicalSupportContent.setVisibility(View.GONE);

          softIsChecked = false;
          technicalIsChecked = true;
        }
        else
        {
          // Collapsing touches only this section; the other one stays as it was.
          softIconExpand.setVisibility(View.VISIBLE);
          softIconExpandAct.setVisibility(View.GONE);
          rlSoftIntroductionContent.setVisibility(View.GONE);

          softIsChecked = true;
        }
        break;
    case R.id.rlTechnicalSupport:
        // Mirrors the soft introduction branch with the two sections swapped.
        if (technicalIsChecked)
        {
          technicalIconExpand.setVisibility(View.GONE);
          technicalIconExpandAct.setVisibility(View.VISIBLE);
          llTechnicalSupportContent.setVisibility(View.VISIBLE);

          softIconExpand.setVisibility(View.VISIBLE);
          softIconExpandAct.setVisibility(View.GONE);
          rlSoftIntroductionContent.setVisibility(View.GONE);

          softIsChecked = true;
          technicalIsChecked = false;
        }
        else
        {
          technicalIconExpand.setVisibility(View.VISIBLE);
          technicalIconExpandAct.setVisibility(View.GONE);
          llTechnicalSupportContent.setVisibility(View.GONE);

          technicalIsChecked = true;
        }
        break;
    case R.id.terms:
        // Opens the terms page in WebviewActivity, passing the page title and address as the title
        // and webUrl extras.
        i = new Intent(this, WebviewActivity.class);
        i.putExtra("title", "用户协议及隐私政策");
        i.putExtra("webUrl", "http://webapi.vendor.example/html/terms.html");
        startActivity(i);
        break;
    }

  }
  public boolean handleMessage(Message msg)
  {
    return false;
  }

  public void onResponseSuccess(String requestTag, Object evt)
  {
  }

  public void initData()
  {
    String version = TXSysInfoUtils.getVersionName(this);
    // The label is the version name with a Version prefix, for example Version 2.3.1 when the
    // version name is 2.3.1.
    txtVersion.setText("Version " + version);
  }

  public void initView()
  {
    this.btnBack = ((TextView)findViewById(R.id.btnBack));
    this.txtTitle = ((TextView)findViewById(R.id.txtTitle));
    this.txtVersion = ((TextView)findViewById(R.id.txtVersion));
    this.imageView = ((ImageView)findViewById(R.id.imageView));
    this.rlSoftIntroduction = ((RelativeLayout)findViewById(R.id.rlSoftIntroduction));
    this.rlTechnicalSupport = ((RelativeLayout)findViewById(R.id.rlTechnicalSupport));
    this.softIconExpand = ((ImageView)findViewById(R.id.softIconExpand));
    this.softIconExpandAct = ((ImageView)findViewById(R.id.softIconExpandAct));
    this.rlSoftIntroductionContent = ((RelativeLayout)findViewById(R.id.rlSoftIntroductionContent));
    this.technicalIconExpand = ((ImageView)findViewById(R.id.technicalIconExpand));
    this.technicalIconExpandAct = ((ImageView)findViewById(R.id.technicalIconExpandAct));
    this.llTechnicalSupportContent = ((LinearLayout)findViewById(R.id.llTechnicalSupportContent));
    this.termsLayOut = ((RelativeLayout)findViewById(R.id.terms));
    this.txtTitle.setText("关于我们");
    this.btnBack.setVisibility(View.VISIBLE);
    // All views are looked up before any listener is set, and clicks on these four views are
    // handled by onClick.
    this.btnBack.setOnClickListener(this);
    this.rlSoftIntroduction.setOnClickListener(this);
    this.rlTechnicalSupport.setOnClickListener(this);
    this.termsLayOut.setOnClickListener(this);
    //软件版本
    switch (0)
    {
    // The selector is the constant 0, so the launcher icon is what appears.
    case 0:
      this.imageView.setImageResource(R.drawable.ic_launcher);
      break;
    case 1:
      this.imageView.setImageResource(R.drawable.icon_jt);
      break;
    }
  }

  public void updateView()
  {
  }

  public boolean handleAsynMsg(Message msg)
  {
    return false;
  }
}
