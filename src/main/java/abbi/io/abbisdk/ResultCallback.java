package abbi.io.abbisdk;

/** Outcome of saving power-mode edits: onSuccess once saved, else onFailure. */
public interface ResultCallback {
    void onSuccess();

    void onFailure();
}
