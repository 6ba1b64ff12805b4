package trackselection;

import source.TrackGroupData;

/** Video engine internals (the player library's own code left in the first commit): a text track candidate and the language the user prefers. */
public final class TextTrackInfo extends TrackInfo {
    public final SelectionParameters parameters;
    public final String selectedAudioLanguage;

    public TextTrackInfo(int rendererIndex, TrackGroupData group, int trackIndex, SelectionParameters parameters, int support, String selectedAudioLanguage) {
        super(rendererIndex, group, trackIndex, support);
        this.parameters = parameters;
        this.selectedAudioLanguage = selectedAudioLanguage;
    }
}
