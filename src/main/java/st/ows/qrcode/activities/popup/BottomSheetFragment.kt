/*
 * A bottom sheet that shows one of three panels, chosen by the event set before it is displayed: a
 * language list, a barcode text search, or a five-star rating. The instance factory chains the two
 * set calls, and onViewCreated then calls hidden(), which shows the matching panel and wires it
 * up. Outcomes go back to the caller through ResultListener.onResult, except for barcode search.
 * That path tries twelve ZXing writers in order until one accepts the typed text, stores a History
 * row and opens DetailsActivity.
 */
package st.ows.qrcode.activities.popup

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.aztec.AztecWriter
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.datamatrix.DataMatrixWriter
import com.google.zxing.oned.CodaBarWriter
import com.google.zxing.oned.Code128Writer
import com.google.zxing.oned.Code39Writer
import com.google.zxing.oned.Code93Writer
import com.google.zxing.oned.EAN13Writer
import com.google.zxing.oned.EAN8Writer
import com.google.zxing.oned.ITFWriter
import com.google.zxing.oned.UPCAWriter
import com.google.zxing.oned.UPCEWriter
import com.google.zxing.pdf417.PDF417Writer
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import st.ows.qrcode.R
import st.ows.qrcode.activities.details.DetailsActivity
import st.ows.qrcode.databinding.FragmentBottomSheetBinding
import st.ows.qrcode.extensions.disable
import st.ows.qrcode.extensions.enable
import st.ows.qrcode.extensions.textChanges
import st.ows.qrcode.helper.RoomDbHelper
import st.ows.qrcode.model.EnumAnimation
import st.ows.qrcode.model.EnumEvent
import st.ows.qrcode.model.EnumFeature
import st.ows.qrcode.model.EnumImplement
import st.ows.qrcode.model.General
import st.ows.qrcode.model.History
import st.ows.qrcode.model.Localize
import st.ows.qrcode.utils.Pref

/**
 * Implements TypeSelectorListener so that the LocalizeAdapter built in initRecycleView can report
 * a tapped row back through onClick.
 */
class BottomSheetFragment : BottomSheetDialogFragment(), LocalizeAdapter.TypeSelectorListener {

    /**
     * Left null if set(listener) is never called; every onResult call then does nothing.
     */
    private var resultListener: ResultListener? = null
    private lateinit var binding: FragmentBottomSheetBinding

    /**
     * With the default NONE, hidden() falls into its empty branch, so no panel visibility is
     * changed and no listeners are attached.
     */
    private var event: EnumEvent = EnumEvent.NONE
    /**
     * Assigned only in initRecycleView; onClick indexes into it, so row clicks depend on the
     * localize panel having been initialized first.
     */
    private lateinit var items: List<Localize>
    private lateinit var adapter: LocalizeAdapter
    protected val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Maps an input view id to its current text, or null when blank; the search button is enabled
     * while any entry holds non-empty text.
     */
    protected var validation = HashMap<Int, String?>()
    /**
     * Maps each star view id to whether it is lit; handleRateApp counts the true entries as the
     * rating.
     */
    private val hashStar = HashMap<Int, Boolean>()

    /**
     * Registers the barcode field as empty, so validation() treats it as unfilled until text
     * arrives.
     */
    private fun addValidationForEditText() {
        validation[R.id.edt_barcode] = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The event and listener live in fields only: a sheet that the system restores has neither, so it closes
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.layoutHeader.ivClose.setOnClickListener {
            dismiss()
        }

        // Must run after binding is inflated, because every branch of hidden() reads views from
        // binding.
        hidden()
    }

    private fun initRecycleView() {
        // Returns early when the fragment is detached, which leaves items and adapter
        // uninitialized.
        val activity = activity ?: return
        items = Localize().getList()
        adapter = LocalizeAdapter(items, this)
        val linearLayoutManager = LinearLayoutManager(activity)
        binding.layoutLocalize.recyclerview.layoutManager = linearLayoutManager
        // Adds another divider each time it runs; it runs once for each view creation.
        binding.layoutLocalize.recyclerview.addItemDecoration(
            DividerItemDecoration(
                activity,
                LinearLayoutManager.VERTICAL
            )
        )
        binding.layoutLocalize.recyclerview.adapter = adapter
    }

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialogTheme
    }

    /**
     * Each branch shows exactly one of the three panels, hides the other two, and then attaches
     * that panel's listeners. Only RATE_US also hides the header title and shows the star image.
     */
    private fun hidden() {
        when (event) {
            EnumEvent.OPEN_LOCALIZE -> {
                with(binding) {
                    layoutLocalize.root.visibility = View.VISIBLE
                    layoutSearchBarcode.root.visibility = View.GONE
                    layoutRateUs.root.visibility = View.GONE
                    ivStar.visibility = View.GONE
                }
                initRecycleView()
            }
            EnumEvent.OPEN_SEARCH_BARCODE -> {
                with(binding) {
                    layoutLocalize.root.visibility = View.GONE
                    layoutSearchBarcode.root.visibility = View.VISIBLE
                    layoutRateUs.root.visibility = View.GONE
                    ivStar.visibility = View.GONE
                }
                initSearchBarcodeView()
                handleCreate()
            }
            EnumEvent.RATE_US -> {
                with(binding) {
                    layoutLocalize.root.visibility = View.GONE
                    layoutSearchBarcode.root.visibility = View.GONE
                    layoutRateUs.root.visibility = View.VISIBLE

                    layoutHeader.tvTitle.visibility = View.GONE
                    ivStar.visibility = View.VISIBLE

                }
                rateUs()
            }
            else -> {

            }
        }
    }

    /**
     * Clears all five stars and disables the submit button, so the button stays off until a star
     * is tapped.
     */
    private fun rateUs() {
        hashStar[R.id.iv_start_1] = false
        hashStar[R.id.iv_start_2] = false
        hashStar[R.id.iv_start_3] = false
        hashStar[R.id.iv_start_4] = false
        hashStar[R.id.iv_start_5] = false

        binding.layoutRateUs.ivStart1.setOnClickListener {
            // The toggle is immediately overridden by checkStar, which lights stars 1..n for the
            // tapped star n. Tapping star 3 twice therefore leaves stars 1 to 3 lit both times,
            // not cleared.
            hashStar[it.id] = !(hashStar[it.id] ?: false)
            it.isSelected = hashStar[it.id] ?: false
            checkStar(it.id)
        }
        binding.layoutRateUs.ivStart2.setOnClickListener {
            hashStar[it.id] = !(hashStar[it.id] ?: false)
            it.isSelected = hashStar[it.id] ?: false
            checkStar(it.id)
        }
        binding.layoutRateUs.ivStart3.setOnClickListener {
            hashStar[it.id] = !(hashStar[it.id] ?: false)
            it.isSelected = hashStar[it.id] ?: false
            checkStar(it.id)
        }
        binding.layoutRateUs.ivStart4.setOnClickListener {
            hashStar[it.id] = !(hashStar[it.id] ?: false)
            it.isSelected = hashStar[it.id] ?: false
            checkStar(it.id)
        }
        binding.layoutRateUs.ivStart5.setOnClickListener {
            hashStar[it.id] = !(hashStar[it.id] ?: false)
            // Writes through the binding rather than it, but both refer to the same star-5 view.
            binding.layoutRateUs.ivStart5.isSelected = hashStar[it.id] ?: false
            checkStar(it.id)
        }
        binding.layoutRateUs.btnCreate.setOnClickListener {
            handleRateApp()
        }
        binding.layoutRateUs.btnCreate.disable()
    }

    /**
     * Sets the view selection and hashStar together so the two always agree: every star up to and
     * including the tapped one is lit, and every star after it is cleared.
     */
    private fun checkStar(id: Int) {

        val _start1 = R.id.iv_start_1
        val _start2 = R.id.iv_start_2
        val _start3 = R.id.iv_start_3
        val _start4 = R.id.iv_start_4
        val _start5 = R.id.iv_start_5

        when (id) {
            _start1 -> {
                with(binding.layoutRateUs) {
                    ivStart1.isSelected = true
                    hashStar[_start1] = true
                    ivStart2.isSelected = false
                    hashStar[_start2] = false
                    ivStart3.isSelected = false
                    hashStar[_start3] = false
                    ivStart4.isSelected = false
                    hashStar[_start4] = false
                    ivStart5.isSelected = false
                    hashStar[_start5] = false
                }
            }
            _start2 -> {
                with(binding.layoutRateUs) {
                    ivStart1.isSelected = true
                    hashStar[_start1] = true
                    ivStart2.isSelected = true
                    hashStar[_start2] = true
                    ivStart3.isSelected = false
                    hashStar[_start3] = false
                    ivStart4.isSelected = false
                    hashStar[_start4] = false
                    ivStart5.isSelected = false
                    hashStar[_start5] = false
                }
            }
            _start3 -> {
                with(binding.layoutRateUs) {
                    ivStart1.isSelected = true
                    hashStar[_start1] = true
                    ivStart2.isSelected = true
                    hashStar[_start2] = true
                    ivStart3.isSelected = true
                    hashStar[_start3] = true
                    ivStart4.isSelected = false
                    hashStar[_start4] = false
                    ivStart5.isSelected = false
                    hashStar[_start5] = false
                }
            }
            _start4 -> {
                with(binding.layoutRateUs) {
                    ivStart1.isSelected = true
                    hashStar[_start1] = true
                    ivStart2.isSelected = true
                    hashStar[_start2] = true
                    ivStart3.isSelected = true
                    hashStar[_start3] = true
                    ivStart4.isSelected = true
                    hashStar[_start4] = true
                    ivStart5.isSelected = false
                    hashStar[_start5] = false
                }
            }
            _start5 -> {
                with(binding.layoutRateUs) {
                    ivStart1.isSelected = true
                    hashStar[_start1] = true
                    ivStart2.isSelected = true
                    hashStar[_start2] = true
                    ivStart3.isSelected = true
                    hashStar[_start3] = true
                    ivStart4.isSelected = true
                    hashStar[_start4] = true
                    ivStart5.isSelected = true
                    hashStar[_start5] = true
                }
            }
        }

        // For any of the five star ids, star 1 is always set to true above, so a tap on any star
        // enables the button.
        val map = hashStar.filter { it.value == true }
        if (map.isNotEmpty()) binding.layoutRateUs.btnCreate.enable()
        else binding.layoutRateUs.btnCreate.disable()
    }

    /**
     * Counts the lit stars as the rating; the sheet dismisses whatever that count is.
     */
    private fun handleRateApp() {
        val maps = hashStar.filter { it.value == true }
        // Only a rating of 4 or 5 is reported. For example, tapping star 3 gives 3 true entries,
        // so the sheet closes without calling onResult.
        if (maps.size > 3) resultListener?.onResult("Result")
        dismiss()
    }

    private fun initSearchBarcodeView() {
        val activity = activity ?: return

        binding.layoutSearchBarcode.btnSearch.setOnClickListener {
            searchBarcode()
        }
        binding.layoutSearchBarcode.edtBarcode.requestFocus()
        // Changes the soft-input mode of the host activity's window, not the dialog's, so that the
        // keyboard is shown for the focused field.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    private fun searchBarcode() {
        val activity = activity ?: return

        // The whole search runs synchronously on the main thread, so both branches below hide the
        // progress bar and re-enable the button before returning.
        binding.layoutSearchBarcode.progressBar.visibility = View.VISIBLE
        binding.layoutSearchBarcode.btnSearch.isEnabled = false
        // The order decides the result, because the first writer that accepts the text wins. The
        // fixed-length numeric product formats are tried before the two-dimensional and free-text
        // formats.
        val formats: ArrayList<BarcodeFormat> = ArrayList()
        formats.add(BarcodeFormat.EAN_8)
        formats.add(BarcodeFormat.EAN_13)
        formats.add(BarcodeFormat.UPC_A)
        formats.add(BarcodeFormat.UPC_E)
        formats.add(BarcodeFormat.ITF)
        formats.add(BarcodeFormat.CODABAR)
        formats.add(BarcodeFormat.DATA_MATRIX)
        formats.add(BarcodeFormat.PDF_417)
        formats.add(BarcodeFormat.AZTEC)
        formats.add(BarcodeFormat.CODE_128)
        formats.add(BarcodeFormat.CODE_39)
        formats.add(BarcodeFormat.CODE_93)

        var barcodeFormat: BarcodeFormat? = null
        var found: Boolean = false
        // forEach cannot break, so the found flag makes the remaining formats skip validation once
        // one has matched.
        formats.forEach { format ->
            if (found == false) {
                if (validBarcode(
                        binding.layoutSearchBarcode.edtBarcode.text.toString(),
                        format
                    ) != null
                ) {
                    barcodeFormat = format
                    found = true
                }
            }
        }

        if (found == true) {
            binding.layoutSearchBarcode.progressBar.visibility = View.INVISIBLE
            binding.layoutSearchBarcode.btnSearch.isEnabled = true

            val history = History().apply {
                // barcodeFormat is a captured var, so it needs a safe call here, although it is
                // always non-null once found is true.
                this.barcodeFormat = barcodeFormat?.name
                this.createType = ParsedResultType.PRODUCT.name
                this.text = binding.layoutSearchBarcode.edtBarcode.text.toString()
            }
            // getCode is read only after text, format and type have been filled in on the new
            // History.
            history.code = history.getCode
            // The record is stored before DetailsActivity opens; the sheet itself is not dismissed
            // on this path.
            RoomDbHelper.onInsert(history)

            DetailsActivity.startActivity(
                activity,
                EnumImplement.HISTORY_SCAN,
                EnumFeature.BARCODE,
                EnumAnimation.LEFT_TO_RIGHT,
                General(history)
            )
        } else {
            binding.layoutSearchBarcode.progressBar.visibility = View.INVISIBLE
            binding.layoutSearchBarcode.btnSearch.isEnabled = true
            // Only the toast is posted through the main-thread handler; the view resets above it
            // happen directly.
            mainHandler.post {
                Toast.makeText(activity, "No found", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Every edit of the barcode field updates its validation entry and re-evaluates the search
     * button. debounce(0) lets every emission through, and collection is tied to the fragment's
     * lifecycleScope.
     */
    private fun handleCreate() {
        binding.layoutSearchBarcode.edtBarcode.textChanges()
            .debounce(0)
            .onEach {
                // Blank text, such as spaces only, is stored as null, so a whitespace-only entry
                // keeps the button disabled.
                if (!it.isNullOrBlank()) {
                    validation[R.id.edt_barcode] = it.toString()
                    validation()
                } else {
                    validation[R.id.edt_barcode] = null
                    validation()
                }
            }.launchIn(lifecycleScope)
        addValidationForEditText()
    }

    private fun validation() {
        // Only one field is ever registered, so the button simply tracks whether the barcode field
        // holds non-blank text.
        val map = validation.filter { it.value != null && it.value!!.isNotEmpty() }
        val validated = map.isNotEmpty()
        if (validated) binding.layoutSearchBarcode.btnSearch.enable()
        else binding.layoutSearchBarcode.btnSearch.disable()
    }

    /**
     * Returns the format when that ZXing writer can encode the text, and null otherwise. The
     * writers reject bad length, bad characters or a bad check digit by throwing. Linear writers
     * use the one-argument encode; the others are given a 200 by 200 size.
     */
    private fun validBarcode(text: String, barcodeFormat: BarcodeFormat): BarcodeFormat? {
        try {
            when (barcodeFormat) {
                BarcodeFormat.EAN_8 -> {
                    val encode = EAN8Writer().encode(text)
                    if (encode != null) return barcodeFormat
                }
                BarcodeFormat.EAN_13 -> {
                    val encode = EAN13Writer().encode(text)
                    if (encode != null) return barcodeFormat
                }
                BarcodeFormat.UPC_A -> {
                    val encode = UPCAWriter().encode(text, barcodeFormat, 200, 200)
                    if (encode != null) return barcodeFormat
                }
                BarcodeFormat.UPC_E -> {
                    val encode = UPCEWriter().encode(text)
                    if (encode != null) return barcodeFormat
                }
                BarcodeFormat.ITF -> {
                    val encode = ITFWriter().encode(text)
                    if (encode != null) return barcodeFormat
                }
                BarcodeFormat.CODABAR -> {
                    val encode = CodaBarWriter().encode(text)
                    if (encode != null) return barcodeFormat
                }
                BarcodeFormat.DATA_MATRIX -> {
                    val encode = DataMatrixWriter().encode(text, barcodeFormat, 200, 200)
                    if (encode != null) return barcodeFormat
                }
                BarcodeFormat.PDF_417 -> {
                    val encode = PDF417Writer().encode(text, barcodeFormat, 200, 200)
                    if (encode != null) return barcodeFormat
                }
                BarcodeFormat.AZTEC -> {
                    val encode = AztecWriter().encode(text, barcodeFormat, 200, 200)
                    if (encode != null) return barcodeFormat
                }
                BarcodeFormat.CODE_128 -> {
                    val encode = Code128Writer().encode(text, barcodeFormat, 200, 200)
                    if (encode != null) return barcodeFormat
                }
                BarcodeFormat.CODE_39 -> {
                    val encode = Code39Writer().encode(text, barcodeFormat, 200, 200)
                    if (encode != null) return barcodeFormat
                }
                BarcodeFormat.CODE_93 -> {
                    val encode = Code93Writer().encode(text, barcodeFormat, 200, 200)
                    if (encode != null) return barcodeFormat
                }
                else -> return null
            }
            // Reached only when a writer returned null instead of throwing.
            return null
        } catch (e: Exception) {
            // Throwing is the normal way a format rejects input, so an unsuccessful search prints
            // one stack trace per rejected format.
            e.printStackTrace()
            return null
        }
    }


    /**
     * Saves the chosen language code and name in Pref and installs a fresh adapter over the same
     * items. It then reports an empty string to the listener and closes the sheet.
     */
    override fun onClick(position: Int) {
        Pref.localizeCode = items[position].code
        Pref.localizeName = items[position].name
        adapter = LocalizeAdapter(items, this)
        binding.layoutLocalize.recyclerview.adapter = adapter
        resultListener?.onResult("")
        dismiss()
    }

    /**
     * The data is "Result" after a rating of four or more stars and an empty string after a
     * language is chosen.
     */
    interface ResultListener {
        fun onResult(data: String)
    }

    /**
     * Returns this so calls can be chained. It must be called before the sheet is shown, since the
     * listener is held only in a field.
     */
    fun set(listener: ResultListener): BottomSheetFragment {
        this.resultListener = listener
        return this
    }

    /**
     * Must be called before the view is created, because onViewCreated reads event exactly once,
     * through hidden().
     */
    fun set(event: EnumEvent): BottomSheetFragment {
        this.event = event
        return this
    }

    companion object {
        @JvmStatic
        fun instance(listener: ResultListener, event: EnumEvent): BottomSheetFragment {
            return BottomSheetFragment().set(listener).set(event)
        }
    }
}
