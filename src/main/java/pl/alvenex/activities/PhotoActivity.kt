package pl.alvenex.activities

import android.graphics.BitmapFactory
import android.os.Bundle
import pl.alvenex.databinding.FragmentPhotoBinding

/**
 * Shows the single photo whose file path is the "path" extra.
 */
class PhotoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FragmentPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.imageViewPhoto.setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("path")))
    }
}
