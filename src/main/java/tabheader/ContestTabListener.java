package tabheader;

/** Hears the tab a ContestTabHeader selects (the participant widget's view mode). */
public interface ContestTabListener {
}
