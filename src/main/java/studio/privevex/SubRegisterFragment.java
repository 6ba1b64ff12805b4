package studio.privevex;

/** The register form opened from another sign-up step: only a non-blank password is asked. */
public class SubRegisterFragment extends StudioRegisterFragment {
}
