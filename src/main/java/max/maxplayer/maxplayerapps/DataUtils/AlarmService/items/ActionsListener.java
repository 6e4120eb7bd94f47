/*
 * Callback contract for a selection UI: reports a pick, selected-versus-total counts, and entering
 * or leaving select mode.
 */
package max.maxplayer.maxplayerapps.DataUtils.AlarmService.items;

public interface ActionsListener {
    void onItemSelected(int count);
    void onSelectionCountChanged(int selectedCount, int totalCount);
    void onSelectMode(boolean selectMode);
}
