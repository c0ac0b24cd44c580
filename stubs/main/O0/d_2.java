package O0;

import java.util.List;

/** Stand-in for the billing library's purchases listener (O0.d_2). */
public interface d_2 {
    void b(c result, List purchases);
}
