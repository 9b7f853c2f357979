/*
 * Lists message templates, prefixing each template's content with a colored label that marks it as
 * shared or as the user's own. A selection mode can be switched on, in which each row shows a
 * checked or unchecked icon. Selection lives in the selected list, is driven by toggleSelection,
 * selectAll and clearSelection, and is read back through getSelected and isAllSelected.
 * addTemplate, updateTemplate and removeTemplates change the backing list in place and then
 * refresh the view.
 */
package com.norvero.schoolinfo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvero.schoolinfo.AppResourceIds.ColorIds;
import com.norvero.schoolinfo.AppResourceIds.DrawableIds;
import com.norvero.schoolinfo.AppResourceIds.LayoutIds;
import com.norvero.schoolinfo.AppResourceIds.StringIds;
import com.norvero.schoolinfo.AppResourceIds.ViewIds;
import com.norvero.schoolinfo.entity.Template;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板适配器
 *
 */

public class TemplateAdapter extends BaseAdapter {
    private Context context;
    private List<Template> templates;
    private Resources resources;

    /**
     * False hides the check icons; setShowCheckboxes switches modes and redraws the list.
     */
    private boolean showCheckboxes = false;

    private List<Template> selected;

    private static final String TAG = TemplateAdapter.class.getSimpleName();

    /**
     * Both labels are read once from resources, and getView prepends one of them to each
     * template's text.
     */
    private String mineTemplateLabel;
    private String shareTemplateLabel;

    public TemplateAdapter(Context context, List<Template> templates) {
        this.context = context;
        this.templates = templates;
        this.selected = new ArrayList<Template>();

        resources = this.context.getResources();
        
        mineTemplateLabel = resources.getString(StringIds.mine_template);
        shareTemplateLabel = resources.getString(StringIds.share_template);
    }

    /**
     * Inserts at index 0 so the new template appears at the top. The list given to the constructor
     * is the same object, so it changes too.
     */
    public void addTemplate(Template template) {
        templates.add(0, template);
        notifyDataSetChanged();
    }

    /**
     * removeAll drops every element equal to one in rms. The whole selection is then cleared,
     * including templates that were not removed.
     */
    public void removeTemplates(List<Template> rms) {
        templates.removeAll(rms);
        notifyDataSetChanged();

        selected.clear();
    }

    public void setShowCheckboxes(boolean showCheckboxes) {
        this.showCheckboxes = showCheckboxes;
        notifyDataSetChanged();
    }

    /**
     * Compares the two sizes only, so with no templates and nothing selected it returns true.
     */
    public boolean isAllSelected() {
        return selected.size() == templates.size();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * Finds the first template with an equal templateId and copies the new content and type into
     * it. If none matches, the list stays the same but is still redrawn.
     */
    public void updateTemplate(Template template) {
        for (Template t : templates) {
            if (t.templateId.equals(template.templateId)) {
                t.templateContent = template.templateContent;
                t.templateType = template.templateType;
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the live selection list itself, so later selection changes are visible through it.
     */
    public List<Template> getSelected() {
        return this.selected;
    }

    public void toggleSelection(Template template) {
        if (selected.contains(template)) {
            selected.remove(template);
        } else {
            selected.add(template);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public Object getItem(int position) {
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TemplateViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, LayoutIds.item_template, null);

            holder = new TemplateViewHolder();
            holder.checkIcon = (ImageView) convertView.findViewById(ViewIds.iv_check);
            holder.contentView = (TextView) convertView.findViewById(ViewIds.tv_content);

            convertView.setTag(holder);
        } else {
            holder = (TemplateViewHolder) convertView.getTag();
        }

        Template item = templates.get(position);

        if (showCheckboxes) {
            holder.checkIcon.setVisibility(View.VISIBLE);

            // The icon is chosen from selected on every bind, so a recycled row never keeps
            // another template's check state.
            boolean isSelected = selected.contains(item);
            int resId = isSelected ? DrawableIds.cb_checked : DrawableIds.cb_normal;
            holder.checkIcon.setImageResource(resId);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        // Public templates get the share label colored with primary_blue_color, and the rest get
        // the mine label colored with primary_red_color. The span covers only the label. For
        // example, a 4-character label colors characters 0 to 4, and the content after it keeps
        // the view's default color.
        if (item.isPublic()) {
            SpannableStringBuilder sb = new SpannableStringBuilder(shareTemplateLabel + item.templateContent);
            ForegroundColorSpan fcs = new ForegroundColorSpan(resources.getColor(ColorIds.primary_blue_color));

            sb.setSpan(fcs, 0, shareTemplateLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.contentView.setText(sb);
        } else {
            SpannableStringBuilder sb = new SpannableStringBuilder(mineTemplateLabel + item.templateContent);
            ForegroundColorSpan fcs = new ForegroundColorSpan(resources.getColor(ColorIds.primary_red_color));

            sb.setSpan(fcs, 0, mineTemplateLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.contentView.setText(sb);
        }

        return convertView;
    }

    static class TemplateViewHolder {
        ImageView checkIcon;
        TextView contentView;
    }

    /**
     * Replaces the selection with every template, so isAllSelected is true afterwards.
     */
    public void selectAll() {
        selected.clear();
        selected.addAll(templates);
        notifyDataSetChanged();
    }
}
