package app.state

typealias AssetFile = asset.AssetFile
