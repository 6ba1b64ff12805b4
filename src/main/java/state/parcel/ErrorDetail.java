package state.parcel;

/** The specifics of a DetailedException. */
public final class ErrorDetail {
}
